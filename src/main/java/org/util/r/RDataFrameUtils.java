/*
 * Reads and extends R data frames held in an REngine. Columns are added by assigning existing
 * vectors under a name with [[ ]]. Reading takes the frame's column names, wraps each one as an
 * RDataFrameVariable, and evaluates it to a Java array chosen by its R type. Factors and strings
 * become String[], integers become Integer[] and other numerics become Double[], with R's missing
 * markers mapped to null. Names are read once when the call is made, but columns are evaluated
 * lazily, again on every iteration.
 */
package org.util.r;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.primitives.Doubles;
import com.google.common.primitives.Ints;

import edu.rice.cs.plt.tuple.Pair;

import lombok.SneakyThrows;

import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REngine;
import org.util.iterator.PairIterable;
import org.util.r.variable.RVariable;
import org.util.r.variable.data_frame.RDataFrameVariable;
import org.util.r2.packages.base.RBaseEvalUtils;
import org.util.r2.rengine.REngineUtils;

public class RDataFrameUtils {

    @SneakyThrows
    public static void addColumnsToDataFrame(REngine engine, RVariable rDataFrame, Iterable<String> columnNames, Iterable<RVariable> colVectors) {
        // Names and vectors are paired by position, and the columns are added one at a time in
        // that order.
        for (Pair<String, RVariable> column : PairIterable.makePairIterable(columnNames, colVectors))
            addColumnToDataFrame(engine, rDataFrame, column.first(), column.second());
    }

    @SneakyThrows
    public static void addColumnToDataFrame(REngine engine, RVariable data, String newColumnName, RVariable newColumnData) {
        // Assigning with [[ ]] creates the column, or replaces it when the name already exists.
        REngineUtils.safeEval(engine, String.format("%s[['%s']] <- %s", data.getName(), newColumnName, newColumnData.getName()));
    }

    // NaN marks a missing value in R numeric data
    private static Double[] getRDataDoubles(double[] doubles) {
        // Boxing to Double lets a missing entry become null, e.g. {1.5, NaN} becomes {1.5, null}.
        return Doubles.asList(doubles).stream().map(d -> d.isNaN() ? null : d).toArray(Double[]::new);
    }

    @SneakyThrows
    private static Object[] getRDataFrameData(REngine engine, RVariable rVariable) {
        // Evaluating the variable's name yields the column's REXP.
        return getRDataFrameData(REngineUtils.safeEval(engine, rVariable.getName()));
    }

    @SneakyThrows
    private static Object[] getRDataFrameData(REXP rexp) {
        // The order of checks matters: a factor is stored as integer codes, so it is tested before
        // isInteger to return its labels; integers are tested before isNumeric to keep them as
        // Integer[]; any other type throws UnsupportedOperationException.
        if (rexp.isFactor())
            return rexp.asStrings();
        if (rexp.isInteger())
            return getRDataIntegers(rexp.asIntegers());
        if (rexp.isNumeric())
            return getRDataDoubles(rexp.asDoubles());
        if (rexp.isString())
            return rexp.asStrings();
        throw new UnsupportedOperationException();
    }

    public static Iterable<Object[]> getRDataFrameDatas(REngine engine, RVariable rDataFrame) {
        // Each column's data is fetched from the engine only when its element is reached during
        // iteration.
        return Iterables.transform(getRDataFrameVariables(engine, rDataFrame), toRDataFrameData(engine));
    }

    public static Iterable<RVariable> getRDataFrameVariables(REngine engine, RVariable rDataFrame) {
        // The names are copied eagerly into an ImmutableList, so a column added later does not
        // appear in this result.
        return Iterables.transform(ImmutableList.copyOf(RBaseEvalUtils.namesEval(engine, rDataFrame)), toRDataFrameVariable(engine, rDataFrame));
    }

    // Integer.MIN_VALUE is R's NA for integers
    private static Integer[] getRDataIntegers(int[] integers) {
        // Example: {3, Integer.MIN_VALUE} becomes {3, null}.
        return Ints.asList(integers).stream().map(i -> i == Integer.MIN_VALUE ? null : i).toArray(Integer[]::new);
    }

    private static Function<RVariable, Object[]> toRDataFrameData(final REngine engine) {
        return new Function<RVariable, Object[]>() {
            public Object[] apply(RVariable rVariable) {
                return getRDataFrameData(engine, rVariable);
            }
        };
    }

    private static Function<String, RVariable> toRDataFrameVariable(final REngine engine, final RVariable rDataFrame) {
        return new Function<String, RVariable>() {
            public RVariable apply(String columnName) {
                // Each column name becomes a variable tied to this frame and engine, which
                // getRDataFrameData then evaluates.
                return new RDataFrameVariable(engine, rDataFrame, columnName);
            }
        };
    }
}
