/*
 * Compares two objects field by field through reflection, using the defaults of Commons Lang's
 * EqualsBuilder.
 */
package org.util.jgoodies.lang3;

import org.apache.commons.lang3.builder.EqualsBuilder;

public class JGoodiesEqualsBuilder {
    /**
     * Reflection equality of the fields; the listener supports of a jgoodies Bean are transient,
     * so they are left out.
     */
    public static boolean jGoodiesReflectionEquals(Object lhs, Object rhs) {
        return EqualsBuilder.reflectionEquals(lhs, rhs);
    }
}
