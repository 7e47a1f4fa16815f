/*
 * Creates an R matrix from a Java list by assigning a matrix() call to a new temporary R variable,
 * then returns that variable for later expressions to refer to. The list is rendered as an R c()
 * expression first.
 */
package org.util.r2.packages.base.matrix;

import java.util.List;

import org.rosuda.REngine.REngine;
import org.rosuda.REngine.REngineException;
import org.util.r.variable.RVariable;
import org.util.r.variable.temporary.RTemporaryVariable;
import org.util.r2.beanutils.RConvertUtils;
import org.util.r2.packages.base.RBaseCmdUtils;
import org.util.r2.rengine.REngineUtils;

public class RVariableMatrixProvider {

    private static < T > String getData ( List< T > data, Class< T > classType ) {
        // Integer lists are wrapped in as.integer so R stores integers. Any other Number subtype
        // is passed as a plain c() vector, and non-numeric types throw
        // UnsupportedOperationException.
        if ( classType.equals ( Integer.class ) )
            return RBaseCmdUtils.asIntegerCmd ( RBaseCmdUtils.cCmd ( data ) );
        else if ( Number.class.isAssignableFrom ( classType ) )
            return RBaseCmdUtils.cCmd ( data );
        else
            throw new UnsupportedOperationException ( );
    }

    public static < T > RVariable getRVariableMatrix ( REngine rEngine, List< T > data, int rowSize, int columnSize, Class< T > classType ) throws REngineException {
        RVariable rMatrix = new RTemporaryVariable ( rEngine, "matrix" );
        // byrow = TRUE fills the matrix row by row, matching the row-major order of data. rowSize
        // and columnSize become nrow and ncol.
        REngineUtils.parseAndEval ( rEngine, String.format ( "%s <- matrix(data = %s, nrow = %s, ncol = %s, byrow = TRUE)", RConvertUtils.rConvert ( rMatrix ), getData ( data, classType ), rowSize, columnSize ) );
        return rMatrix;
    }

}
