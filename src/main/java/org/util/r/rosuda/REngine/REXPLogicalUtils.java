package org.util.r.rosuda.REngine;

import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REXPLogical;

public class REXPLogicalUtils {
    
    public static boolean getREXPBoolean(final REXP rexp) {
        // Anything that is not a logical vector yields false, so a non-logical result reads as
        // "no" without an exception.
        return rexp.isLogical() ? REXPLogicalUtils.getREXPBoolean((REXPLogical)rexp) : false;
    }

    public static boolean getREXPBoolean(final REXPLogical rexpLogical) {
        // Only the first element is read; a longer logical vector is reduced to its first entry, and
        // an empty one reads as false.
        return rexpLogical.length() > 0 && rexpLogical.isTRUE()[0];        
    }
}
