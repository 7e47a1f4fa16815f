/*
 * Creates R data.frame objects in temporary R variables, either from Java columns given as a class
 * plus a value list or from existing R column variables. On the Java-column path, each column is
 * first assigned to its own temporary variable with a coercion chosen by its class. The frame is
 * then built from those variables, and the column variables are removed afterwards. An empty
 * column collection produces data.frame() with no rows or columns. The returned frame variable is
 * not removed here.
 */
package org.util.r2.packages.base.data_frame;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;

import edu.rice.cs.plt.iter.IterUtil;
import edu.rice.cs.plt.tuple.Pair;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.rosuda.REngine.REngine;
import org.rosuda.REngine.REngineException;
import org.util.r.variable.RVariable;
import org.util.r.variable.RVariableUtils;
import org.util.r.variable.collection.DefaultRVariableCollection;
import org.util.r.variable.collection.RVariableCollection;
import org.util.r.variable.temporary.RTemporaryVariable;
import org.util.r2.beanutils.RConvertUtils;
import org.util.r2.packages.base.RBaseCmdUtils;
import org.util.r2.rengine.REngineUtils;

public class RVariableDataFrameProvider {

  private static String getDataFrameCmd(REngine rEngine, RVariable rDataFrame, RVariableCollection rData) {
    // stringsAsFactors = FALSE keeps character columns as strings; RDataFrameUtils rejects factor
    // columns when reading.
    return String.format("%s <- data.frame(%s, stringsAsFactors = FALSE)", RConvertUtils.rConvert(rDataFrame), RVariableUtils.joinRVariables(rData));
  }

  private static String getEmptyDataFrameCmd(RVariable rDataFrame) {
    return String.format("%s <- data.frame()", RConvertUtils.rConvert(rDataFrame));
  }

  public static RVariable getRVariableDataFrame(REngine rEngine, List<Class<?>> classes, List<List<Object>> data) throws REngineException {
    final List<RVariable> rDatas = new ArrayList<>();
    final RVariableCollection rDataCollection = new DefaultRVariableCollection(rEngine, rDatas);
    // Column variables are removed once copied into the frame, even if a later column or building
    // the frame fails.
    try {
      // zip pairs each class with its value list by position. Iterables.addAll drives the lazy
      // transform, so columns are created in order, one at a time.
      Iterables.addAll(rDatas, Iterables.transform(IterUtil.zip(classes, data), toRData(rEngine)));
      return getRVariableDataFrame(rEngine, rDataCollection);
    } finally {
      rDataCollection.remove();
    }
  }

  public static RVariable getRVariableDataFrame(REngine rEngine, RVariableCollection rData) throws REngineException {
    // The temporary variable is named first so it can appear as the assignment target in either
    // command.
    final RVariable rDataFrame = new RTemporaryVariable(rEngine, "data_frame");
    // data.frame() with no arguments gives the 0-by-0 frame that DefaultRDataFrame.isEmpty
    // recognizes.
    REngineUtils.parseAndEval(rEngine, rData.isEmpty() ? getEmptyDataFrameCmd(rDataFrame) : getDataFrameCmd(rEngine, rDataFrame, rData));
    return rDataFrame;
  }

  private static Function<Pair<Class<?>, List<Object>>, RVariable> toRData(REngine rEngine) {
    return new Function<Pair<Class<?>, List<Object>>, RVariable>() {

      @Override
      @SneakyThrows
      public RVariable apply(final Pair<Class<?>, List<Object>> input) {
        final RVariable rData = new RTemporaryVariable(rEngine, "data");
        // Integer is matched exactly before the broader Number test. Integer columns become R
        // integer; Long, Double and other Number subclasses become numeric.
        if (input.first().equals(Integer.class)) {
          REngineUtils.parseAndEval(rEngine, String.format("%s <- as.integer(%s)", RConvertUtils.rConvert(rData), RBaseCmdUtils.cCmd(input.second())));
        } else if (Number.class.isAssignableFrom(input.first())) {
          REngineUtils.parseAndEval(rEngine, String.format("%s <- as.numeric(%s)", RConvertUtils.rConvert(rData), RBaseCmdUtils.cCmd(input.second())));
        } else if (input.first().equals(String.class)) {
          // Values still pass through cCmd, so how string literals are written depends on
          // RValueUtils.joinRValues.
          REngineUtils.parseAndEval(rEngine, String.format("%s <- as.character(%s)", RConvertUtils.rConvert(rData), RBaseCmdUtils.cCmd(input.second())));
        } else {
          // Boolean and other classes are rejected before anything is assigned to this column's
          // temporary variable; the caller removes the earlier columns.
          throw new UnsupportedOperationException(String.format("Unsupported R data.frame column class %s", input.first().getName()));
        }
        return rData;
      }

    };
  }

}
