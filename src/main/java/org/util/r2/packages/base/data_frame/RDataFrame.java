/*
 * Declares data-frame operations: zero-based row and column value access, names, sizes, column
 * classes, an emptiness test and name setters.
 */
package org.util.r2.packages.base.data_frame;

import java.util.List;

import org.util.r.object.RObject;

public interface RDataFrame extends RObject {

  List<String> getClasses();

  List<Object> getColumnData(int columnIndex);

  List<String> getColumnNames();

  int getColumnSize();

  List<Object> getRowData(int rowIndex);

  List<String> getRowNames();

  int getRowSize();

  boolean isEmpty();

  void setColumnNames(final List<String> columnNames);

  void setRowNames(final List<String> rowNames);

}
