/*
 * Builds R subsetting and names expressions for a matrix variable, evaluates them on the engine
 * and turns the resulting REXP into Java lists. Row and column reads share getRMatrixData, which
 * accepts only integer or numeric results and casts each element to the requested type. Names come
 * back as immutable string lists, or as null when R returns NULL.
 */
package org.util.r2.packages.base.matrix;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Doubles;
import com.google.common.primitives.Ints;

import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngine;
import org.rosuda.REngine.REngineException;
import org.util.object.ObjectUtils;
import org.util.r.variable.RVariable;
import org.util.r2.beanutils.RConvertUtils;
import org.util.r2.packages.base.RBaseCmdUtils;
import org.util.r2.rengine.REngineUtils;

public class RMatrixUtils {

    // Public Methods

    public static < T > Stream< List< T > > columnDataStream ( RMatrix< T > rCoords ) {
        // Yields columns in order from 0 to getColumnSize() minus one. Each column is fetched by
        // its own getColumnData call only when the stream reaches it.
        return IntStream.range ( 0, rCoords.getColumnSize ( ) ).mapToObj ( columnIndex -> rCoords.getColumnData ( columnIndex ) );
    }

    public static < T > List< T > getRMatrixColumnData ( REngine rEngine, RVariable rMatrix, int columnIndex, Class< T > classType ) throws REXPMismatchException, REngineException {
        // R indexes from one, so columnIndex 0 becomes m[,1]; the empty row slot selects every
        // row, giving that column as a vector.
        return getRMatrixData ( REngineUtils.parseAndEval ( rEngine, String.format ( "%s[,%s]", RConvertUtils.rConvert ( rMatrix ), columnIndex + 1 ) ), classType );
    }

    @Nullable
    public static List< String > getRMatrixColumnNames ( REngine rEngine, RVariable rMatrix ) throws REngineException, REXPMismatchException {
        REXP rexp = REngineUtils.parseAndEval ( rEngine, RBaseCmdUtils.colnamesCmd ( RConvertUtils.rConvert ( rMatrix ) ) );
        // A NULL result, as for a matrix without column names, maps to null rather than to an
        // empty list.
        return rexp.isNull ( ) ? null : ImmutableList.copyOf ( rexp.asStrings ( ) );
    }

    // Private Methods

    private static < T > List< T > getRMatrixData ( REXP rexp, Class< T > classType ) throws REXPMismatchException {
        // Integer results are read as ints and other numeric results as doubles before the cast.
        // Any other result type throws UnsupportedOperationException.
        if ( rexp.isInteger ( ) )
            return ObjectUtils.getCasts ( Ints.asList ( rexp.asIntegers ( ) ), classType );
        else if ( rexp.isNumeric ( ) )
            return ObjectUtils.getCasts ( Doubles.asList ( rexp.asDoubles ( ) ), classType );
        else
            throw new UnsupportedOperationException ( );
    }

    public static < T > List< T > getRMatrixRowData ( REngine rEngine, RVariable rMatrix, int rowIndex, Class< T > classType ) throws REXPMismatchException, REngineException {
        // rowIndex 2 becomes m[3,], the third row across all columns.
        return getRMatrixData ( REngineUtils.parseAndEval ( rEngine, String.format ( "%s[%s,]", RConvertUtils.rConvert ( rMatrix ), rowIndex + 1 ) ), classType );
    }

    public static List< String > getRMatrixRowNames ( REngine rEngine, RVariable rMatrix ) throws REngineException, REXPMismatchException {
        REXP rexp = REngineUtils.parseAndEval ( rEngine, RBaseCmdUtils.rownamesCmd ( RConvertUtils.rConvert ( rMatrix ) ) );
        // Same NULL-to-null mapping as for column names.
        return rexp.isNull ( ) ? null : ImmutableList.copyOf ( rexp.asStrings ( ) );
    }

}
