/*
 * Works with R reference-class objects through the engine: it assigns and reads fields, copies
 * objects and compares two objects. Each of these builds R code from variable names and evaluates
 * it. The RObject overload takes the object's variable, and the RVariable overload passes that
 * variable's name string on to the Object overload, so every assignment ends in
 * RVariableUtils.assignRVariable.
 */
package org.util.r.variable.rc;

import lombok.Lombok;

import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REngine;
import org.util.r.object.RObject;
import org.util.r.rosuda.REngine.REXPLogicalUtils;
import org.util.r.variable.RVariable;
import org.util.r.variable.RVariableUtils;
import org.util.r2.rengine.REngineUtils;

public class RCVariableUtils {
    private static void assignRCVariable(REngine rEngine, RCVariable rDestination, Object value) {
        // The value goes to RVariableUtils.assignRVariable without conversion, unlike in the R6
        // helper.
        RVariableUtils.assignRVariable(rEngine, rDestination, value);
    }
    
    public static void assignRCVariable(REngine rEngine, RVariable rDestination, String field, Object value) {
        assignRCVariable(rEngine, new RCVariable(rEngine, rDestination, field), value);
    }
    
    public static void assignRCVariable(REngine rEngine, RVariable rDestination, String field, RObject rObject) {
        assignRCVariable(rEngine, rDestination, field, rObject.getRVariable());
    }
    
    public static void assignRCVariable(REngine rEngine, RVariable rDestination, String field, RVariable rVariable) {
        // The name string, not the variable itself, becomes the value to assign.
        assignRCVariable(rEngine, rDestination, field, rVariable.getName());
    }
    
    public static void copyRCVariable(REngine rEngine, RVariable rDestination, RVariable rVariable) {
        try {
            // For dest and src this evaluates dest <- src$copy(), binding dest to the object that
            // copy() returns rather than to src's reference.
            REngineUtils.safeEval(rEngine, String.format("%s <- %s$copy()", rDestination.getName(), rVariable.getName()));
        } catch (Throwable e) {
            throw Lombok.sneakyThrow(e);
        }
    }
    
    private static REXP evalRCVariable(REngine rEngine, RCVariable rcVariable) {
        try {
            return REngineUtils.safeEval(rEngine, rcVariable.getName());
        } catch (Throwable e) {
            // Evaluation failures are rethrown with Lombok.sneakyThrow, without being wrapped or
            // declared.
            throw Lombok.sneakyThrow(e);
        }
    }
    
    public static REXP evalRCVariable(REngine rEngine, RVariable rVariable, String field) {
        return evalRCVariable(rEngine, new RCVariable(rEngine, rVariable, field));
    }
    
    public static boolean isEqualRCObjects(REngine rEngine, RObject lhs, RObject rhs) {
        return isEqualRCVariables(rEngine, lhs.getRVariable(), rhs.getRVariable());
    }
    
    public static boolean isEqualRCVariables(REngine rEngine, RVariable lhs, RVariable rhs) {
        try {
            // Evaluates lhs$equals(rhs) in R and turns the logical result into a Java boolean
            // through REXPLogicalUtils.getREXPBoolean; the comparison runs in R, not in Java.
            return REXPLogicalUtils.getREXPBoolean(REngineUtils.safeEval(rEngine, String.format("%s$equals(%s)", lhs.getName(), rhs.getName())));
        } catch (Throwable e) {
            throw Lombok.sneakyThrow(e);
        }
    }
}
