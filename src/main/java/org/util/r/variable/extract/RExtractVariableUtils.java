/*
 * Builds RExtractVariable objects for the elements of an R variable, either as a Java stream or as
 * a Guava view over given element keys. The length-based forms ask the engine for the variable's
 * length once, when called, and start at index 1, as R's indexing does.
 */
package org.util.r.variable.extract;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;

import java.util.function.IntFunction;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.bitbucket.dollar.Ranges;
import org.rosuda.REngine.REngine;
import org.util.r.RBaseUtils;
import org.util.r.variable.RVariable;

public class RExtractVariableUtils {
    public static Stream<RExtractVariable> extractVariableStream(REngine rEngine, RVariable rVariable) {
        // IntStream.range excludes its end, hence the +1: a length of 3 gives x[[1]], x[[2]] and
        // x[[3]], and a length of 0 gives an empty stream.
        return IntStream.range(1, RBaseUtils.length(rEngine, rVariable) + 1).mapToObj(toExtractVariable(rVariable));
    }
    
    public static Iterable<RVariable> getRExtractVariables(REngine rEngine, RVariable rVariable) {
        // The length is fetched here, once, so the returned iterable does not follow later changes
        // to the R variable's length.
        return getRExtractVariables(rVariable, Ranges.range(1, RBaseUtils.length(rEngine, rVariable) + 1));
    }
    
    public static Iterable<RVariable> getRExtractVariables(RVariable rVariable, Iterable<? extends Object> elements) {
        // Iterables.transform gives a lazy view: each pass over it creates new RExtractVariable
        // objects and sees the elements as they are at that time.
        return Iterables.transform(elements, toRExtractVariable(rVariable));
    }
    
    private static IntFunction<RExtractVariable> toExtractVariable(
            final RVariable rVariable) {
        return new IntFunction<RExtractVariable>() {
            @Override
            public RExtractVariable apply(int element) {
                return new RExtractVariable(rVariable, element);
            }
        };
    }
    
    private static Function<Object, RVariable> toRExtractVariable(
            final RVariable rVariable) {
        return new Function<Object, RVariable>() {
            @Override
            public RVariable apply(Object element) {
                return new RExtractVariable(rVariable, element);
            }
        };
    }
}
