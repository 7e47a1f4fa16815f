/*
 * Evaluates R's is() test for a variable, by its name, against a class; @SneakyThrows rethrows
 * checked engine errors without declaring them.
 */
package org.util.r2.packages.methods;

import lombok.SneakyThrows;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;
import org.util.r2.rengine.REngineUtils;

public class RMethodsEvalUtils {
	@SneakyThrows
	public static boolean isEval(final REngine rEngine, final RVariable rVariable, final String className) {
		return REngineUtils.isParseAndEval(rEngine, RMethodsCmdUtils.isCmd(rVariable.getName(), className));
	}
}
