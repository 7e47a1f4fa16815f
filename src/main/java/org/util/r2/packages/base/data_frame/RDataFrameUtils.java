/*
 * Reads data-frame columns and rows out of an R engine and converts R vectors into unmodifiable
 * Java lists. Each read evaluates an indexing expression and tests the returned expression's type
 * in a fixed order. It then maps each element and turns R's missing-value markers into null. Row
 * reads may return an R list, whose elements pass through toValue, getValue and getREXPValue one
 * at a time. Factors and unmatched types are rejected with UnsupportedOperationException. Methods
 * marked SneakyThrows rethrow checked exceptions unchecked.
 */
package org.util.r2.packages.base.data_frame;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Bytes;
import com.google.common.primitives.Doubles;
import com.google.common.primitives.Ints;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.IntFunction;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REXPLogical;
import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngine;
import org.rosuda.REngine.REngineException;
import org.rosuda.REngine.RList;
import org.util.collections.UnmodifiableListCollector;
import org.util.r.variable.RVariable;
import org.util.r2.beanutils.RConvertUtils;
import org.util.r2.packages.base.RBaseEvalUtils;
import org.util.r2.packages.manager.RPackageManagerCmdUtils;
import org.util.r2.rengine.REngineUtils;

public class RDataFrameUtils {

  public static Stream<List<Object>> columnDataStream(final RDataFrame rDataFrame) {
    // getColumnSize is evaluated once when the stream is built. Each column is then read with its
    // own R evaluation as the stream is consumed.
    return IntStream.range(0, rDataFrame.getColumnSize()).mapToObj(columnIndex -> rDataFrame.getColumnData(columnIndex));
  }

  private static List<Object> getIntegerData(final int[] values) {
    // Each int is boxed and NA becomes null, so the values 3 and Integer.MIN_VALUE give [3, null].
    return Ints.asList(values).stream().map(RDataFrameUtils::getIntegerValue).collect(UnmodifiableListCollector.toUnmodifiableList());
  }

  // R's integer NA is Integer.MIN_VALUE
  @Nullable
  private static Object getIntegerValue(final int value) {
    return value == Integer.MIN_VALUE ? null : value;
  }

  private static List<Object> getListData(final RList rList) {
    // Elements are read by position from 0 to size minus 1; a single element that cannot be
    // converted fails the whole row.
    return IntStream.range(0, rList.size()).mapToObj(toValue(rList)).collect(UnmodifiableListCollector.toUnmodifiableList());
  }

  private static List<Object> getLogicalData(final byte[] values) {
    return Bytes.asList(values).stream().map(RDataFrameUtils::getLogicalValue).collect(UnmodifiableListCollector.toUnmodifiableList());
  }

  @Nullable
  private static Object getLogicalValue(final byte value) {
    // NA becomes null, zero becomes false and any other byte becomes true.
    return REXPLogical.isNA(value) ? null : value != 0;
  }

  private static List<Object> getNumericData(final double[] values) {
    return Doubles.asList(values).stream().map(RDataFrameUtils::getNumericValue).collect(UnmodifiableListCollector.toUnmodifiableList());
  }

  @Nullable
  private static Object getNumericValue(final Double value) {
    // Every NaN becomes null, so R's NA and a genuine NaN both come back as null.
    return value.isNaN() ? null : value;
  }
  
  @SneakyThrows
  public static List<String> getRDataFrameClasses(REngine rEngine, final RVariable rDataFrame) {
    // sapply applies class to each column and yields one class name per column, in column order.
    return ImmutableList.copyOf(REngineUtils.parseAndEval(rEngine, String.format("sapply(%s, class)", rDataFrame.getName())).asStrings());
  }

  @SneakyThrows
  private static <R> REXP getRDataFrameColumn(REngine rEngine, final R rDataFrame, final String columnName) {
    // The column name is escaped for an R string and placed in single quotes. [[ ]] returns the
    // column vector itself, not a one-column frame.
    return REngineUtils.parseAndEval(rEngine, String.format("%s[['%s']]", RConvertUtils.rConvert(rDataFrame), RPackageManagerCmdUtils.escapeRString(columnName)));
  }

  public static List<Object> getRDataFrameColumnData(REngine rEngine, final RVariable rDataFrame, final int columnIndex) throws REngineException, REXPMismatchException {
    // One is added for R's one-based indexing, so index 0 evaluates frame[,1], which drops to a
    // plain vector.
    final REXP rexp = REngineUtils.parseAndEval(rEngine, String.format("%s[,%s]", RConvertUtils.rConvert(rDataFrame), columnIndex + 1));
    // A factor holds integer level codes, so it is tested first. Integer is tested before numeric
    // because an integer vector also reports numeric.
    if (rexp.isFactor()) {
      throw new UnsupportedOperationException(String.format("Unsupported R data.frame column %s", rexp.toDebugString()));
    } else if (rexp.isInteger()) {
      return getIntegerData(rexp.asIntegers());
    } else if (rexp.isNumeric()) {
      return getNumericData(rexp.asDoubles());
    } else if (rexp.isString()) {
      return getStringData(rexp.asStrings());
    } else if (rexp.isLogical()) {
      return getLogicalData(rexp.asBytes());
    } else {
      // Other column types end here.
      throw new UnsupportedOperationException(String.format("Unsupported R data.frame column %s", rexp.toDebugString()));
    }
  }

  @SneakyThrows
  public static <R> List<Double> getRDataFrameColumnDoubles(REngine rEngine, final R rDataFrame, final String columnName) {
    // Missing values are not turned into null here: NA stays NaN in the returned doubles.
    return Doubles.asList(getRDataFrameColumn(rEngine, rDataFrame, columnName).asDoubles());
  }

  @SneakyThrows
  public static <R> List<Integer> getRDataFrameColumnIntegers(REngine rEngine, final R rDataFrame, final String columnName) {
    // An NA entry comes back as Integer.MIN_VALUE, not null, unlike getRDataFrameColumnData.
    return Ints.asList(getRDataFrameColumn(rEngine, rDataFrame, columnName).asIntegers());
  }

  public static List<String> getRDataFrameColumnNames(REngine rEngine, final RVariable rDataFrame) {
    return ImmutableList.copyOf(RBaseEvalUtils.colnamesEval(rEngine, rDataFrame));
  }

  @SneakyThrows
  public static <R> List<String> getRDataFrameColumnStrings(REngine rEngine, final RVariable rDataFrame, final String columnName) {
    return Collections.unmodifiableList(Arrays.asList(getRDataFrameColumn(rEngine, rDataFrame, columnName).asStrings()));
  }

  public static List<Object> getRDataFrameRowData(REngine rEngine, final RVariable rDataFrame, final int rowIndex) throws REngineException, REXPMismatchException {
    // When the frame has one column, R drops frame[i,] to a vector, which the typed branches
    // handle. With several columns the row stays a data.frame, which is an R list and is converted
    // through the isList branch.
    final REXP rexp = REngineUtils.parseAndEval(rEngine, String.format("%s[%s,]", RConvertUtils.rConvert(rDataFrame), rowIndex + 1));
    if (rexp.isFactor()) {
      throw new UnsupportedOperationException(String.format("Unsupported R data.frame row %s", rexp.toDebugString()));
    } else if (rexp.isInteger()) {
      return getIntegerData(rexp.asIntegers());
    } else if (rexp.isNumeric()) {
      return getNumericData(rexp.asDoubles());
    } else if (rexp.isString()) {
      return getStringData(rexp.asStrings());
    } else if (rexp.isLogical()) {
      return getLogicalData(rexp.asBytes());
    } else if (rexp.isList()) {
      return getListData(rexp.asList());
    } else {
      throw new UnsupportedOperationException(String.format("Unsupported R data.frame row %s", rexp.toDebugString()));
    }
  }

  @Nullable
  private static Object getREXPValue(final REXP rexp) throws REXPMismatchException {
    // Each element of a row list is expected to be a length-one vector; only its first value is
    // read, with the same type order and NA rules as whole columns.
    if (rexp.isFactor()) {
      throw new UnsupportedOperationException(String.format("Unsupported R data.frame value %s", rexp.toDebugString()));
    } else if (rexp.isInteger()) {
      return getIntegerValue(rexp.asInteger());
    } else if (rexp.isNumeric()) {
      return getNumericValue(rexp.asDouble());
    } else if (rexp.isString()) {
      return rexp.asString();
    } else if (rexp.isLogical()) {
      // Only the first logical byte is read and mapped as in getLogicalValue.
      return getLogicalValue(rexp.asBytes()[0]);
    } else {
      throw new UnsupportedOperationException(String.format("Unsupported R data.frame value %s", rexp.toDebugString()));
    }
  }

  private static List<Object> getStringData(final String[] values) {
    return Collections.unmodifiableList(Arrays.asList(values));
  }

  @Nullable
  private static Object getValue(final Object value) throws REXPMismatchException {
    if (value instanceof REXP) {
      return getREXPValue((REXP) value);
    } else {
      throw new UnsupportedOperationException(String.format("Unsupported R data.frame value '%s'", value));
    }
  }

  private static IntFunction<Object> toValue(RList rList) {
    return new IntFunction<Object>() {

      @Override
      @Nullable
      @SneakyThrows
      public Object apply(int index) {
        // SneakyThrows lets the checked REXPMismatchException from getValue pass through
        // IntFunction, which declares none.
        return getValue(rList.get(index));
      }

    };
  }

}
