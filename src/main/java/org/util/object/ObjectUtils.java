package org.util.object;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Casts every list element to one type and collects the results into a Guava ImmutableList. That
 * list rejects nulls, so a null element throws NullPointerException.
 */
public class ObjectUtils {
    /**
     * Casts each value to the type; a value of another type throws ClassCastException.
     */
    public static <T> List<T> getCasts(List<?> values, Class<T> type) {
        return values.stream().map(type::cast).collect(ImmutableList.toImmutableList());
    }
}
