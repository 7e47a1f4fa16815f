/*
 * Builds and labels matrices inside an R session by evaluating generated R assignments: binding
 * column variables with cbind, creating a matrix from a data variable, and setting row and column
 * names. The names of the RVariable handles are spliced into the expression text, so each handle
 * must name an R object the expression can resolve. The Iterable overload of dimnames first copies
 * the Java name lists into temporary R vectors, then hands them to the variable-based overload and
 * removes the temporaries afterwards.
 */
package org.util.r.value;

import java.util.Collections;

import lombok.Lombok;

import org.rosuda.REngine.REngine;
import org.util.r.RBaseUtils;
import org.util.r.variable.RVariable;
import org.util.r.variable.RVariableUtils;
import org.util.r.variable.temporary.RTemporaryVariable;
import org.util.r2.rengine.REngineUtils;

public class RMatrixUtils {
	
	/**
	 * deparseLevel is passed through unchanged; for example, matrix m with columns a and b at
	 * level 1 evaluates "m <- cbind(a, b, deparse.level = 1)".
	 */
	public static void cbind(REngine rEngine, RVariable rMatrix, int deparseLevel, RVariable...rColumns) {
		try { REngineUtils.safeEval(rEngine, String.format("%s <- cbind(%s, deparse.level = %s)", rMatrix.getName(), RVariableUtils.joinRVariables(rColumns), deparseLevel)); } catch (Throwable e) { throw Lombok.sneakyThrow(e); }	
	}
	
	/**
	 * Uses deparse level 1, under which cbind labels each column with the name of its argument
	 * variable.
	 */
	public static void cbind(final REngine rEngine, final RVariable rMatrix, final RVariable...rColumns) {
		try { RMatrixUtils.cbind(rEngine, rMatrix, RMatrixUtils.DEPARSE_LEVEL_ONE, rColumns); } catch (Throwable e) { throw Lombok.sneakyThrow(e); }
	}
	
	public static void dimnames(REngine rEngine, RVariable rMatrix, Iterable<String> rowNames, Iterable<String> columnNames) {
		final RVariable rRowNames = new RTemporaryVariable(rEngine, "rowNames");
		try {
			RBaseUtils.c(rEngine, rRowNames, rowNames);
			// The column temporary is created inside the outer try, so the row temporary is still
			// removed if building the column names fails.
			final RVariable rColumnNames = new RTemporaryVariable(rEngine, "columnNames");
			try {
				RBaseUtils.c(rEngine, rColumnNames, columnNames);
				dimnames(rEngine, rMatrix, rRowNames, rColumnNames);
			} finally { 
				if( Collections.singletonList(rColumnNames).get(0) != null) { rColumnNames.remove(); }
			}
		} finally { 
			if( Collections.singletonList(rRowNames).get(0) != null) { rRowNames.remove(); }
		}
	}
	
	public static void dimnames(REngine rEngine, RVariable rMatrix, RVariable rRowNames, RVariable rColumnNames) {
		try { REngineUtils.safeEval(rEngine, String.format("dimnames(%s) <- list(%s, %s)", rMatrix.getName(), rRowNames.getName(), rColumnNames.getName())); } catch (Throwable e) { throw Lombok.sneakyThrow(e); }		
	}
	
	public static void matrix(REngine rEngine, RVariable rMatrix, RVariable rData, int rRow, int nCol, boolean byRow) {
		try { REngineUtils.safeEval(rEngine, String.format("%s <- matrix(%s, nrow = %s, ncol = %s, byrow = %s)", rMatrix.getName(), rData.getName(), rRow, nCol, RBooleanUtils.getRBoolean(byRow))); } catch (Throwable e) { throw Lombok.sneakyThrow(e); }	
	}
	
	private static final int DEPARSE_LEVEL_ONE = 1;

}
