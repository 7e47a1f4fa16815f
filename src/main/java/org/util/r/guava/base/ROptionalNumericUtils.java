/*
 * Reads an R variable as an optional double: absent when the engine reports it null, otherwise its
 * evaluated value converted to a double.
 */
package org.util.r.guava.base;

import com.google.common.base.Optional;

import lombok.SneakyThrows;

import org.rosuda.REngine.REngine;
import org.util.r.RBaseUtils;
import org.util.r.variable.RVariable;
import org.util.r2.rengine.REngineUtils;

public class ROptionalNumericUtils {
    @SneakyThrows
    public static Optional<Double> evalOptionalNumericRVariable(final REngine rEngine, final RVariable rVariable) {
        if (RBaseUtils.isNull(rEngine, rVariable)) {
            return Optional.absent();
        }
        return Optional.of(REngineUtils.safeEval(rEngine, rVariable.getName()).asDouble());
    }
}
