/*
 * Reads whether the first element of an R expression is NA, and rethrows any failure unchecked.
 */
package org.util.r.rosuda.REngine;

import lombok.Lombok;

import org.rosuda.REngine.REXP;

public class REXPUtils {
	
	public static boolean isNA(final REXP rExpression) {
		try { return rExpression.isNA()[0]; } catch (Throwable e) { throw Lombok.sneakyThrow(e); }		
	}
}
