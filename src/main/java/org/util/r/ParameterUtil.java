/*
 * Joins rendered parameters into one R argument list, each evaluated with the same objects and
 * separated by ", ".
 */
package org.util.r;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Iterators;

import java.util.Iterator;

public class ParameterUtil {

    public static String evaluate(Parameter[] parameters, final Object... objects) {
        // The array form wraps the array in an iterator and delegates.
        return evaluate(Iterators.forArray(parameters), objects);
    }

    public static String evaluate(Iterator<? extends Parameter> parameters, final Object... objects) {
        // The transform is lazy, so each parameter is evaluated while the join consumes the
        // iterator.
        return Joiner.on(", ").join(Iterators.transform(parameters, new Function<Parameter, String>() {
            public String apply(Parameter parameter) {
                return parameter.evaluate(objects);
            }
        }));
    }
}
