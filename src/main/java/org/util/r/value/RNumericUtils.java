/*
 * Moves numeric values between R and Java: it reads an R result as a nullable Double and renders a
 * Java double as an R literal.
 */
package org.util.r.value;

import lombok.Lombok;

import org.rosuda.REngine.REXP;

public class RNumericUtils {
    
    public static Double getDoubleOrNull(REXP rexp) {
        try { return rexp.asDoubles().length == 0 ? null : rexp.asDouble(); } catch (Throwable e) { throw Lombok.sneakyThrow(e); }        
    }
    
    /**
     * Any infinite value becomes "Inf" and NaN becomes "NA"; all other values come back as the
     * boxed double.
     */
    public static Object getRDoubleValue(final double doubleValue) {
        return Double.isInfinite(doubleValue) ? "Inf" : (Double.isNaN(doubleValue) ? "NA" : doubleValue);
    }
}
