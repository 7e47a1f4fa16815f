/*
 * Converts between R's TRUE and FALSE literals and Java booleans, and offers the parse step as a
 * Guava function for transforming collections.
 */
package org.util.r.value;

import com.google.common.base.Function;

public class RBooleanUtils {
    
    public static final String TRUE = "TRUE";
    public static final String FALSE = "FALSE";
    
    /**
     * Matching is exact and case-sensitive, so "true" or "T" throws UnsupportedOperationException,
     * and a null argument fails in the switch.
     */
    public static boolean getBoolean(String rBoolValue) {
        switch(rBoolValue) {
        case TRUE : return true;
        case FALSE : return false;
        default : throw new UnsupportedOperationException();
        }
    }
    
    public static String getRBoolean(boolean boolValue) {
        return boolValue ? TRUE : FALSE;
    }
    
	public static Function<String, Boolean> toBoolean() {
		return new Function<String, Boolean>() {
			@Override
			public Boolean apply(String rBoolValue) {
				return getBoolean(rBoolValue);
			}
		};
	}
}
