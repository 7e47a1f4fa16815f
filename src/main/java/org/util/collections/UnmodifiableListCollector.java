/*
 * Collects a stream into an ArrayList and wraps it in a read-only view. No other code keeps the
 * inner list, so it cannot change afterwards.
 */
package org.util.collections;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public class UnmodifiableListCollector {
    /**
     * Unlike Collectors.toUnmodifiableList, null elements are kept.
     */
    public static <T> Collector<T, ?, List<T>> toUnmodifiableList() {
        return Collectors.collectingAndThen(Collectors.toList(), Collections::unmodifiableList);
    }
}
