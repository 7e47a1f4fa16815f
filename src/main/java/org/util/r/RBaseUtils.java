/*
 * Wraps R base functions as static Java calls that build an R expression string and evaluate it in
 * the given REngine. Variables are referenced through RVariable names, while other objects pass
 * through RConvertUtils.rConvert to get their R text; results come back as strings, string arrays,
 * ints or booleans. Lombok's SneakyThrows rethrows the engine's checked exceptions without
 * declaring them. Setters assign in the engine's workspace, so a later read of a variable needs an
 * earlier call to have created it.
 */
package org.util.r;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REngine;
import org.util.lang.string.StringUtils;
import org.util.r.object.RObject;
import org.util.r.rosuda.REngine.REXPLogicalUtils;
import org.util.r.value.RBooleanUtils;
import org.util.r.value.RValueUtils;
import org.util.r.variable.RVariable;
import org.util.r2.beanutils.RConvertUtils;
import org.util.r2.packages.base.RBaseCmdUtils;
import org.util.r2.rengine.REngineUtils;

public class RBaseUtils {

	@SneakyThrows
	public static boolean allEqual(REngine engine, Object object, Object object2) {
		// Both checks default to false, so only the values are compared and attributes and names
		// are ignored.
		return allEqual(engine, object, object2, false, false);
	}

	@SneakyThrows
	public static boolean allEqual(REngine engine, Object object, Object object2, boolean checkAttributes, boolean checkNames) {
		// Both objects become R source text and the Java booleans become R's TRUE or FALSE
		// literals before the expression is formatted.
		return REngineUtils.isParseAndEval(engine, String.format("all.equal(%s, %s, check.attributes = %s, check.names = %s)", RConvertUtils.rConvert(object), RConvertUtils.rConvert(object2), RBooleanUtils.getRBoolean(checkAttributes), RBooleanUtils.getRBoolean(checkNames)));
	}

	@SneakyThrows
	public static void asCharacter(REngine engine, RVariable asCharacter, RVariable forCharacter) {
		// Each as* method follows this pattern: the first RVariable receives the conversion of the
		// second, and the source is left as it was; passing the same variable twice converts it in
		// place.
		REngineUtils.safeEval(engine, String.format("%s <- as.character(%s)", asCharacter.getName(), forCharacter.getName()));
	}

	@SneakyThrows
	public static void asDataFrame(REngine engine, RVariable asDataFrame, RVariable forDataFrame) {
		REngineUtils.safeEval(engine, String.format("%s <- as.data.frame(%s)", asDataFrame.getName(), forDataFrame.getName()));
	}

	@SneakyThrows
	public static void asFactor(REngine engine, RVariable asFactor, RVariable forFactor) {
		REngineUtils.safeEval(engine, String.format("%s <- as.factor(%s)", asFactor.getName(), forFactor.getName()));
	}

	@SneakyThrows
	public static void asInteger(REngine engine, RVariable asInteger, RVariable forInteger) {
		REngineUtils.safeEval(engine, String.format("%s <- as.integer(%s)", asInteger.getName(), forInteger.getName()));
	}

	@SneakyThrows
	public static void asNumeric(REngine engine, RVariable asNumeric, RVariable forNumeric) {
		REngineUtils.safeEval(engine, String.format("%s <- as.numeric(%s)", asNumeric.getName(), forNumeric.getName()));
	}

	@Nullable
	@SneakyThrows
	public static <R> String attr(REngine engine, R r, String which) {
		// exact = TRUE stops R from partially matching the attribute name; an R NULL, meaning the
		// attribute is absent, is returned as Java null.
		REXP rexp = REngineUtils.parseAndEval(engine, String.format("attr(%s, '%s', exact = TRUE)", RConvertUtils.rConvert(r), which));
		return rexp.isNull() ? null : rexp.asString();
	}

	@Nullable
	@SneakyThrows
	public static <R> void attr(REngine engine, R r, String which, String value) {
		// The value is stored on the attribute as an R character string.
		REngineUtils.parseAndEval(engine, String.format("attr(%s, '%s') <- '%s'", RConvertUtils.rConvert(r), which, value));
	}

	@SneakyThrows
	public static void c(REngine engine, RVariable c, Iterable<?> cs) {
		// RBaseCmdUtils.cCmd builds the c(...) expression from the iterable's elements, and the
		// result is assigned to the named variable.
		REngineUtils.safeEval(engine, String.format("%s <- %s", c.getName(), RBaseCmdUtils.cCmd(cs)));
	}

	public static void c(REngine engine, RVariable c, String[] cs) {
		// The array is viewed as a list and handed to the Iterable overload.
		c(engine, c, Arrays.asList(cs));
	}

	@SneakyThrows
	public static String[] colnames(REngine engine, RVariable rVariable) {
		// Returns one entry per column, in column order.
		return REngineUtils.parseAndEval(engine, String.format("colnames(%s)", rVariable.getName())).asStrings();
	}

	@SneakyThrows
	public static void colnames(REngine engine, RVariable rVariable, List<String> colnames) {
		REngineUtils.parseAndEval(engine, String.format("colnames(%s) <- %s", rVariable.getName(), RBaseCmdUtils.cCmd(colnames)));
	}

	@Nullable
	@SneakyThrows
	public static String comment(REngine engine, Object object) {
		REXP rexp = REngineUtils.parseAndEval(engine, String.format("comment(%s)", RConvertUtils.rConvert(object)));
		// An object without a comment yields R NULL, which is returned as Java null.
		return rexp.isNull() ? null : rexp.asString();
	}

	@SneakyThrows
	public static void comment(REngine engine, Object object, String comment) {
		REngineUtils.parseAndEval(engine, String.format("comment(%s) <- '%s'", RConvertUtils.rConvert(object), comment));
	}

	@SneakyThrows
	public static boolean exists(REngine engine, RVariable rVariable) {
		// exists takes a name as a character string, so the name is double-quoted and R looks it
		// up instead of evaluating it.
		return REXPLogicalUtils.getREXPBoolean(REngineUtils.safeEval(engine, String.format("exists(%s)", StringUtils.getDoubleQuoted(rVariable.getName()))));
	}

	@SneakyThrows
	public static void factor(REngine engine, RVariable toFactor, RVariable factor, Iterable<?> levels) {
		// The joined levels become the labels argument, which R assigns in order to the source's
		// levels, and the result is stored in the first variable.
		REngineUtils.safeEval(engine, String.format("%s <- factor(%s, labels=c(%s))", toFactor.getName(), factor.getName(), RValueUtils.joinRValues(levels)));
	}

	@SneakyThrows
	public static String getRClass(REngine engine, RVariable rVariable) {
		return REngineUtils.safeEval(engine, String.format("class(%s)", rVariable.getName())).asString();
	}

	@SneakyThrows
	public static boolean is(REngine engine, RVariable rVariable, String is) {
		// The class name is double-quoted into an R string, e.g. is(x, "numeric").
		return REXPLogicalUtils.getREXPBoolean(REngineUtils.safeEval(engine, String.format("is(%s, %s)", rVariable.getName(), StringUtils.getDoubleQuoted(is))));
	}

	@SneakyThrows
	public static boolean isFactor(REngine engine, RVariable rVariable) {
		return REXPLogicalUtils.getREXPBoolean(REngineUtils.safeEval(engine, String.format("is.factor(%s)", rVariable.getName())));
	}

	@SneakyThrows
	public static boolean isNA(REngine engine, String naString) {
		// naString goes into the expression as R code. Because is.na is also TRUE for NaN, the
		// second term excludes it: NA gives TRUE and NaN gives FALSE.
		return REXPLogicalUtils.getREXPBoolean(REngineUtils.safeEval(engine, String.format("is.na(%s) & !is.nan(%s)", naString, naString)));
	}

	@SneakyThrows
	public static boolean isNull(REngine engine, RVariable rVariable) {
		return REXPLogicalUtils.getREXPBoolean(REngineUtils.safeEval(engine, String.format("is.null(%s)", rVariable.getName())));
	}

	@SneakyThrows
	public static int length(REngine engine, RVariable rVariable) {
		// length is read back as a single integer.
		return REngineUtils.safeEval(engine, String.format("length(%s)", rVariable.getName())).asInteger();
	}

	@SneakyThrows
	public static String[] levels(REngine engine, RVariable rVariable) {
		return REngineUtils.safeEval(engine, String.format("levels(%s)", rVariable.getName())).asStrings();
	}

	@SneakyThrows
	public static void list(REngine engine, Object rList, Iterable<? extends Object> rObjects) {
		// The target itself goes through rConvert and is used as the assignment's left side; each
		// element is converted and the results are joined with ", " into the list call.
		REngineUtils.safeEval(engine, String.format("%s <- list(%s)", RConvertUtils.rConvert(rList), Joiner.on(", ").join(RConvertUtils.rConverts(rObjects))));
	}

	@SafeVarargs
	public static void list(REngine engine, Object rList, RObject... rObjects) {
		// The varargs are copied into an ImmutableList, which rejects null elements, and then go
		// to the Iterable overload.
		list(engine, rList, ImmutableList.copyOf(rObjects));
	}

	@SafeVarargs
	public static void list(REngine engine, Object rList, RVariable... rObjects) {
		list(engine, rList, ImmutableList.copyOf(rObjects));
	}

	@SneakyThrows
	public static String[] ls(REngine engine) {
		// Returns the names of the objects in the environment where the engine evaluates.
		return REngineUtils.safeEval(engine, "ls()").asStrings();
	}

	public static void printRObjects(REngine engine, PrintStream printStream) {
		// Prints one object name per line.
		for (String rObject : ls(engine))
			printStream.println(rObject);
	}

	@SneakyThrows
	public static void removePattern(REngine engine, String pattern) {
		// ls treats pattern as a regular expression, so "^tmp" removes tmp1 and tmp2; when nothing
		// matches, ls returns an empty vector and remove deletes nothing.
		REngineUtils.safeEval(engine, String.format("remove(list = ls(pattern='%s'))", pattern));
	}

	@SneakyThrows
	public static String[] rownames(REngine engine, RVariable frame) {
		return REngineUtils.safeEval(engine, String.format("rownames(%s)", frame.getName())).asStrings();
	}

	@SneakyThrows
	public static void rownames(REngine engine, RVariable frame, Iterable<String> rownames) {
		// The names go into a c(...) vector that replaces the frame's row names.
		REngineUtils.parseAndEval(engine, String.format("rownames(%s) <- %s", frame.getName(), RBaseCmdUtils.cCmd(rownames)));
	}
}
