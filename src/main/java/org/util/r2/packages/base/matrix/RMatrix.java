/*
 * Read and write view of a two-dimensional R matrix with elements of type T: rows and columns by
 * index, their sizes, and optional row and column names that may be null.
 */
package org.util.r2.packages.base.matrix;

import java.util.List;

import javax.annotation.Nullable;

import org.util.r.object.RObject;

public interface RMatrix< T > extends RObject {

    List< T > getColumnData ( int columnIndex );

    @Nullable
    List< String > getColumnNames ();

    int getColumnSize ();

    List< T > getRowData ( int rowIndex );

    @Nullable
    List< String > getRowNames ();

    int getRowSize ();

    void setColumnNames ( List< String > columnNames );

    void setRowNames ( List< String > rowNames );

}
