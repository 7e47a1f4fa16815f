/*
 * Assigns, compares, lists and removes R variables by name. Most methods format one of the
 * templates at the bottom and evaluate it through REngineUtils.safeEval, while the numeric and
 * REXP overloads go through REngineUtils.assign. The Double array and Iterable overloads both
 * funnel into the primitive double array version. Each checked failure is rethrown unchecked
 * through Lombok.sneakyThrow.
 */
package org.util.r.variable;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import lombok.Lombok;

import org.apache.commons.lang3.ArrayUtils;
import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REngine;
import org.util.object.NamedUtils;
import org.util.r.rosuda.REngine.REXPLogicalUtils;
import org.util.r2.rengine.REngineUtils;

public class RVariableUtils {

	public static void assignRVariable(REngine rEngine, RVariable rVariable, double[] doubles) {
		try { REngineUtils.assign(rEngine, rVariable.getName(), doubles); } catch (Throwable e) { throw Lombok.sneakyThrow(e); }
	}

	public static void assignRVariable(REngine rEngine, RVariable rVariable, Double[] doubles) {
		// Converting the Double array to primitives throws NullPointerException on a null element.
		RVariableUtils.assignRVariable(rEngine, rVariable, ArrayUtils.toPrimitive(doubles));
	}

	public static void assignRVariable(REngine rEngine, RVariable rVariable, Iterable<Double> doubles) {
		RVariableUtils.assignRVariable(rEngine, rVariable, (Double[])Iterables.toArray(doubles, Double.class));
	}

	/**
	 * value is written as R source text through toString, so the Java string "x" assigns the R
	 * object x rather than a string, and null assigns R NULL.
	 */
	public static void assignRVariable(REngine rEngine, RVariable rDestination, Object value) {
		try { REngineUtils.safeEval(rEngine, String.format(RVariableUtils.R_EXPRESSION_ASSIGN, rDestination.getName(), value != null ? value.toString() : "NULL")); } catch (Throwable e) { throw Lombok.sneakyThrow(e); }
	}
	
	public static void assignRVariable(REngine rEngine, RVariable rDestination, REXP value) {
		try { REngineUtils.assign(rEngine, rDestination.getName(), value);  } catch (Throwable e) { throw Lombok.sneakyThrow(e); }
	}
	
	/**
	 * Evaluates, for example, "b <- a", which copies the value of a into b inside R.
	 */
	public static void assignRVariable(REngine rEngine, RVariable rDestination, RVariable rSource) {
		try { REngineUtils.safeEval(rEngine, String.format(RVariableUtils.R_EXPRESSION_ASSIGN, rDestination.getName(), rSource.getName()));  } catch (Throwable e) { throw Lombok.sneakyThrow(e); }
	}
	
	/**
	 * identical() compares values, so two differently named variables with equal content count as
	 * identical; a result that is not logical reads as false.
	 */
	public static boolean isIdenticalRVariables(REngine rEngine, RVariable variable1, RVariable variable2) {
		try { return REXPLogicalUtils.getREXPBoolean(REngineUtils.safeEval(rEngine, String.format(RVariableUtils.R_EXPRESSION_EQ, variable1.getName(), variable2.getName()))); } catch (Throwable e) { throw Lombok.sneakyThrow(e); }
	}
	
	/**
	 * Joins the names with a comma and a space, so variables a and b become "a, b".
	 */
	public static String joinRVariables(Iterable<? extends RVariable> rVariables) {
		return Joiner.on(", ").join(NamedUtils.toNames(rVariables));
	}
	
	public static String joinRVariables(RVariable[] rVariables) {
		return RVariableUtils.joinRVariables(ImmutableList.copyOf(rVariables));
	}
	
	public static void removeRVariable(REngine rEngine, RVariable rVariable) {
		try { REngineUtils.safeEval(rEngine, String.format(RVariableUtils.R_EXPRESSION_REMOVE, rVariable.getName())); } catch (Throwable e) { throw Lombok.sneakyThrow(e); }
	}
	
	/**
	 * Removes all the variables in one call; for example, a, b and c evaluate "remove(a, b, c)".
	 */
	public static void removeRVariables(REngine rEngine, Iterable<? extends RVariable> rVariables) {
		try { REngineUtils.safeEval(rEngine, String.format(RVariableUtils.R_EXPRESSION_REMOVE, RVariableUtils.joinRVariables(rVariables))); } catch (Throwable e) { throw Lombok.sneakyThrow(e); }
	}
	
	private static final String R_EXPRESSION_REMOVE   = "remove(%s)";
	private static final String R_EXPRESSION_ASSIGN   = "%s <- %s";
	private static final String R_EXPRESSION_EQ       = "identical(%s, %s)";
}
