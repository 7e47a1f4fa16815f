/*
 * Reads and writes slots of R objects. Each public method wraps the object variable and the slot
 * name in an RSlotVariable, whose slot(...) expression then goes to RVariableUtils for assignment
 * or to REngineUtils.safeEval for reading. The RObject and RVariable assignment overloads reduce
 * to the Object overload by passing the source variable's name string.
 */
package org.util.r.variable.slot;

import lombok.Lombok;

import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REngine;
import org.util.r.object.RObject;
import org.util.r.variable.RVariable;
import org.util.r.variable.RVariableUtils;
import org.util.r2.rengine.REngineUtils;

public class RSlotVariableUtils {
    private static void assignRSlotVariable(REngine rEngine, RSlotVariable rDestination, Object value) {
        // The value is handed over unconverted, as in the RC helper, not converted as in the R6
        // helper.
        RVariableUtils.assignRVariable(rEngine, rDestination, value);
    }
    
    public static void assignRSlotVariable(REngine rEngine, RVariable rDestination, String slot, Object value) {
        assignRSlotVariable(rEngine, new RSlotVariable(rEngine, rDestination, slot), value);
    }
    
    public static void assignRSlotVariable(REngine rEngine, RVariable rDestination, String slot, RObject rObject) {
        assignRSlotVariable(rEngine, rDestination, slot, rObject.getRVariable());
    }
    
    public static void assignRSlotVariable(REngine rEngine, RVariable rDestination, String slot, RVariable rVariable) {
        // The name string, not the variable itself, becomes the value to assign.
        assignRSlotVariable(rEngine, rDestination, slot, rVariable.getName());
    }
    
    private static REXP evalRSlotVariable(REngine rEngine, RSlotVariable rSlotVariable) {
        try {
            return REngineUtils.safeEval(rEngine, rSlotVariable.getName());
        } catch (Throwable e) {
            // Any evaluation failure is rethrown as it is through Lombok.sneakyThrow, so callers
            // get no checked exception in the signature.
            throw Lombok.sneakyThrow(e);
        }
    }
    
    public static REXP evalRSlotVariable(REngine rEngine, RVariable rVariable, String slot) {
        return evalRSlotVariable(rEngine, new RSlotVariable(rEngine, rVariable, slot));
    }
}
