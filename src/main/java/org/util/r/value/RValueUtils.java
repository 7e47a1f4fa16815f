/*
 * Renders Java values as a comma-separated list of R arguments: strings are quoted through
 * StringUtils.getQuoted, nulls become NA, and other values use their toString form. For example,
 * the values "x", null and 3 render as the quoted x, NA and 3, separated by commas.
 */
package org.util.r.value;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Iterables;

import java.util.Arrays;

import org.util.lang.string.StringUtils;

public class RValueUtils {
    
    public static String joinRValues(Iterable<?> values) {
        return Joiner.on(", ").useForNull("NA").join(RValueUtils.toQuotedStringValues(values));
    }
    
    public static String joinRValues(Object[] values) {
        return RValueUtils.joinRValues(Arrays.asList(values));
    }
    
    private static Function<Object, Object> toQuotedStringValue() {
        return new Function<Object, Object>() {
            @Override
            public Object apply(Object value) {
                return (value instanceof String) ? StringUtils.getQuoted((String)value) : value;
            }
        };
    }
    
    /**
     * The transform is lazy, so quoting runs again on each iteration of the returned view.
     */
    public static Iterable<Object> toQuotedStringValues(Iterable<?> values) {
        return Iterables.transform(values, toQuotedStringValue());
    }   
}
