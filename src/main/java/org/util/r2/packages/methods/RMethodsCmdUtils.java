/*
 * Builds an R is() call; for example, x and list give is(x, 'list').
 */
package org.util.r2.packages.methods;

public class RMethodsCmdUtils {	
	public static String isCmd(final String object, final String className) {
		return String.format("is(%s, '%s')", object, className);
	}
}
