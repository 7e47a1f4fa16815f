/*
 * Wraps an R matrix held in a variable of the R engine, and reads or changes it by evaluating R
 * expressions against that variable. Both constructors end in the one that hands the engine and
 * variable to AbstractRObject. The list constructor first builds the matrix in R through
 * RVariableMatrixProvider. Every read calls RMatrixUtils or RBaseEvalUtils on the engine, so
 * results reflect the matrix as it is in R at that moment.
 */
package org.util.r2.packages.base.matrix;

import java.util.List;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.rosuda.REngine.REngine;
import org.rosuda.REngine.REngineException;
import org.util.r.RBaseUtils;
import org.util.r.object.AbstractRObject;
import org.util.r.variable.RVariable;
import org.util.r2.packages.base.RBaseEvalUtils;

public class DefaultRMatrix< T > extends AbstractRObject implements RMatrix< T > {

    /**
     * Element type that row and column values read from R are cast to.
     */
    private final Class< T > classType;

    public DefaultRMatrix ( REngine rEngine, List< T > data, int rowSize, int columnSize, Class< T > classType ) throws REngineException {
        // The data list is laid out row by row, so for rowSize 2 and columnSize 3 the list
        // 1,2,3,4,5,6 gives rows 1,2,3 and 4,5,6.
        this ( rEngine, RVariableMatrixProvider.getRVariableMatrix ( rEngine, data, rowSize, columnSize, classType ), classType );
    }

    public DefaultRMatrix ( REngine rEngine, RVariable rMatrix, Class< T > classType ) {
        super ( rEngine, rMatrix, "matrix" );
        this.classType = classType;
    }

    @Override
    @SneakyThrows
    public List< T > getColumnData ( int columnIndex ) {
        // columnIndex is zero-based and is shifted to R's one-based indexing inside RMatrixUtils.
        // @SneakyThrows lets engine exceptions escape without being declared.
        return RMatrixUtils.getRMatrixColumnData ( getREngine ( ), getRVariable ( ), columnIndex, classType );
    }

    @Override
    @Nullable
    @SneakyThrows
    public List< String > getColumnNames ( ) {
        // Null when R reports no column names for the matrix.
        return RMatrixUtils.getRMatrixColumnNames ( getREngine ( ), getRVariable ( ) );
    }

    @Override
    public int getColumnSize ( ) {
        return RBaseEvalUtils.ncolEval ( getREngine ( ), getRVariable ( ) );
    }

    @Override
    @SneakyThrows
    public List< T > getRowData ( int rowIndex ) {
        return RMatrixUtils.getRMatrixRowData ( getREngine ( ), getRVariable ( ), rowIndex, classType );
    }

    @Override
    @Nullable
    @SneakyThrows
    public List< String > getRowNames ( ) {
        // Null when R reports no row names for the matrix.
        return RMatrixUtils.getRMatrixRowNames ( getREngine ( ), getRVariable ( ) );
    }

    @Override
    public int getRowSize ( ) {
        return RBaseEvalUtils.nrowEval ( getREngine ( ), getRVariable ( ) );
    }

    @Override
    public void setColumnNames ( List< String > columnNames ) {
        RBaseUtils.colnames ( getREngine ( ), getRVariable ( ), columnNames );
    }

    @Override
    public void setRowNames ( List< String > rowNames ) {
        RBaseUtils.rownames ( getREngine ( ), getRVariable ( ), rowNames );
    }

}
