/*
 * Throws IllegalArgumentException when the engine's is() test says the variable is not of the
 * class. The message is built eagerly, even when the check passes.
 */
package org.util.r2.packages.methods;

import com.google.common.base.Preconditions;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;
import org.util.r2.beanutils.RConvertUtils;

public class RMethodsPreconditionsUtils {	
	public static void checkIs(final REngine rEngine, final RVariable rVariable, final String className) {
		Preconditions.checkArgument(RMethodsEvalUtils.isEval(rEngine, rVariable, className),
				String.format("The R object '%s' must be a %s", RConvertUtils.rConvert(rVariable), className));
	}
}
