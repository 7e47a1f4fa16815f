/*
 * Bean names, where R_BEAN is the key RUtils uses to fetch the R instance.
 */
package org.util.r2;

public class RBeans {
    public static final String R_BEAN = "R";
    
    public static final String R_EXCEPTION = "rException";
}
