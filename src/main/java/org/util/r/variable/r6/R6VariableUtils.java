/*
 * Reads and writes fields of R6 objects. Each public method wraps the object variable and the
 * field name in an R6Variable, whose obj$field expression then goes to RVariableUtils for
 * assignment or to REngineUtils.safeEval for reading.
 */
package org.util.r.variable.r6;

import lombok.Lombok;

import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;
import org.util.r.variable.RVariableUtils;
import org.util.r2.beanutils.RConvertUtils;
import org.util.r2.rengine.REngineUtils;

public class R6VariableUtils {
    private static void assignR6Variable(REngine rEngine, R6Variable rDestination, Object value) {
        // Unlike the RC and slot helpers, this converts the value with RConvertUtils.rConvert
        // before assigning it.
        RVariableUtils.assignRVariable(rEngine, rDestination, RConvertUtils.rConvert(value));
    }
    
    public static void assignR6Variable(REngine rEngine, RVariable rDestination, String field, Object value) {
        assignR6Variable(rEngine, new R6Variable(rEngine, rDestination, field), value);
    }
    
    private static REXP evalR6Variable(REngine rEngine, R6Variable r6Variable) {
        try {
            return REngineUtils.safeEval(rEngine, r6Variable.getName());
        } catch (Throwable e) {
            // Lombok.sneakyThrow rethrows any failure from evaluation as it is, checked ones
            // included, without declaring it.
            throw Lombok.sneakyThrow(e);
        }
    }
    
    public static REXP evalR6Variable(REngine rEngine, RVariable rVariable, String field) {
        return evalR6Variable(rEngine, new R6Variable(rEngine, rVariable, field));
    }
}
