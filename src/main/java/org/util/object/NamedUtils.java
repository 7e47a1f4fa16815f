/*
 * Maps Named objects to their names without copying. getName is called again on each iteration, so
 * later renames show up.
 */
package org.util.object;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;

public class NamedUtils {
    /**
     * Lazy view of the names, in iteration order.
     */
    public static Iterable<String> toNames(Iterable<? extends Named> nameds) {
        return Iterables.transform(nameds, new Function<Named, String>() {
            @Override
            public String apply(Named named) {
                return named.getName();
            }
        });
    }
}
