/*
 * Represents an R data.frame held in an engine variable. Size, name, class and data queries are
 * answered by evaluating R code against that variable on each call, with nothing cached. Two
 * constructors first build the frame in R through RVariableDataFrameProvider, either from Java
 * column classes and values or from existing column variables. They then delegate to the
 * constructor that takes the frame variable. Row and column indexes are zero-based on the Java
 * side.
 */
package org.util.r2.packages.base.data_frame;

import com.google.common.collect.ImmutableList;

import java.util.List;

import lombok.SneakyThrows;

import org.rosuda.REngine.REngine;
import org.rosuda.REngine.REngineException;
import org.util.r.RBaseUtils;
import org.util.r.object.AbstractRObject;
import org.util.r.variable.RVariable;
import org.util.r.variable.collection.RVariableCollection;
import org.util.r2.beanutils.RConvertUtils;
import org.util.r2.packages.base.RBaseEvalUtils;
import org.util.r2.rengine.REngineUtils;

public class DefaultRDataFrame extends AbstractRObject implements RDataFrame {

  /**
   * classes and data are paired by position, one class per column; see RVariableDataFrameProvider
   * for which classes are accepted.
   */
  public DefaultRDataFrame(final REngine rEngine, final List<Class<?>> classes, final List<List<Object>> data) throws REngineException {
    this(rEngine, RVariableDataFrameProvider.getRVariableDataFrame(rEngine, classes, data));
  }

  public DefaultRDataFrame(final REngine rEngine, final RVariable rDataFrame) {
    super(rEngine, rDataFrame, "data.frame");
  }

  public DefaultRDataFrame(final REngine rEngine, final RVariableCollection rData) throws REngineException {
    this(rEngine, RVariableDataFrameProvider.getRVariableDataFrame(rEngine, rData));
  }

  @Override
  public List<String> getClasses() {
    return RDataFrameUtils.getRDataFrameClasses(getREngine(), getRVariable());
  }

  @Override
  @SneakyThrows
  public List<Object> getColumnData(final int columnIndex) {
    // columnIndex is zero-based; the helper adds one for R's indexing.
    return RDataFrameUtils.getRDataFrameColumnData(getREngine(), getRVariable(), columnIndex);
  }

  @Override
  public List<String> getColumnNames() {
    return ImmutableList.copyOf(RBaseUtils.colnames(getREngine(), getRVariable()));
  }

  @Override
  public int getColumnSize() {
    return RBaseEvalUtils.ncolEval(getREngine(), getRVariable());
  }

  @Override
  @SneakyThrows
  public List<Object> getRowData(final int rowIndex) {
    // rowIndex is zero-based like columnIndex. A multi-column row arrives as an R list, whose
    // elements are converted one by one.
    return RDataFrameUtils.getRDataFrameRowData(getREngine(), getRVariable(), rowIndex);
  }

  @Override
  public List<String> getRowNames() {
    return ImmutableList.copyOf(RBaseUtils.rownames(getREngine(), getRVariable()));
  }

  @Override
  public int getRowSize() {
    return RBaseEvalUtils.nrowEval(getREngine(), getRVariable());
  }

  @Override
  @SneakyThrows
  public boolean isEmpty() {
    // R reports dim as an integer vector, so the zeros are made integer for identical to match. A
    // frame built by data.frame() gives c(0, 0) and counts as empty. A frame with 3 columns and no
    // rows gives c(0, 3), so it is not empty.
    return REngineUtils.isParseAndEval(getREngine(), String.format("identical(dim(%s), as.integer(c(0, 0)))", RConvertUtils.rConvert(this)));
  }

  @Override
  public void setColumnNames(final List<String> columnNames) {
    // Assigns the names in R through RBaseUtils; the list length has to suit the frame's column
    // count for R to accept it.
    RBaseUtils.colnames(getREngine(), getRVariable(), columnNames);
  }

  @Override
  public void setRowNames(final List<String> rowNames) {
    RBaseUtils.rownames(getREngine(), getRVariable(), rowNames);
  }

}
