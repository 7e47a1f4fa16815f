/*
 * Checks the value helpers against the live R session. It builds matrices and reads their
 * dimension names, and converts between Java numbers, booleans and R values. It also builds R
 * command text and evaluates it, so each test checks both the text a helper writes and what R
 * makes of it.
 */
package org.util.r.value;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.rosuda.REngine.REXP;
import org.util.r.RBaseUtils;
import org.util.r.guava.base.ROptionalNumericUtils;
import org.util.r.rosuda.REngine.REXPLogicalUtils;
import org.util.r.rosuda.REngine.REXPUtils;
import org.util.r.rosuda.REngine.RListUtils;
import org.util.r.variable.DefaultRVariable;
import org.util.r.variable.RVariable;
import org.util.r2.AbstractRserveTest;
import org.util.r2.packages.base.RBaseCmdUtils;
import org.util.r2.packages.base.RBaseEvalUtils;
import org.util.r2.packages.base.RConditionsUtils;
import org.util.r2.packages.base.RVectorUtils;
import org.util.r2.rengine.REngineUtils;

class RValuesTest extends AbstractRserveTest {

    /**
     * Parses and evaluates raw R text in the shared engine, so expected values are read straight
     * from R.
     */
    private REXP eval(String cmd) throws Exception {
        return REngineUtils.parseAndEval(rEngine, cmd);
    }

    @Test
    void matricesByRowAndColumnWithNames() throws Exception {
        RVariable data = variable("data", "1:6");
        RVariable matrix = new DefaultRVariable(rEngine, "aMatrix");
        // With byrow set, row one is 1, 2, 3. Without it, R fills by column, so row one becomes 1,
        // 3, 5.
        RMatrixUtils.matrix(rEngine, matrix, data, 2, 3, true);
        assertArrayEquals(new int[] { 1, 2, 3 }, eval("aMatrix[1, ]").asIntegers());
        RMatrixUtils.matrix(rEngine, matrix, data, 2, 3, false);
        assertArrayEquals(new int[] { 1, 3, 5 }, eval("aMatrix[1, ]").asIntegers());
        RMatrixUtils.dimnames(rEngine, matrix, List.of("r1", "r2"), List.of("a", "b", "c"));
        // Setting the dimension names leaves no helper variable named rowNames or columnNames
        // behind in the workspace.
        assertFalse(Arrays.stream(RBaseUtils.ls(rEngine)).anyMatch(name -> name.startsWith("rowNames") || name.startsWith("columnNames")));
        assertArrayEquals(new String[] { "a", "b", "c" }, RBaseUtils.colnames(rEngine, matrix));
        assertArrayEquals(new String[] { "r1", "r2" }, RBaseUtils.rownames(rEngine, matrix));

        RVariable bound = new DefaultRVariable(rEngine, "bound");
        // The column names of the bound matrix come from the names of the two variables, left and
        // right.
        RMatrixUtils.cbind(rEngine, bound, variable("left", "c(1, 2)"), variable("right", "c(3, 4)"));
        assertArrayEquals(new String[] { "left", "right" }, RBaseUtils.colnames(rEngine, bound));
        assertEquals(2, RBaseEvalUtils.ncolEval(rEngine, bound));
        assertEquals(2, RBaseEvalUtils.nrowEval(rEngine, bound));
        assertArrayEquals(new String[] { "left", "right" }, RBaseEvalUtils.colnamesEval(rEngine, bound));
    }

    @Test
    void numbersBooleansAndOptionals() throws Exception {
        // An R NULL gives an empty optional rather than an exception.
        assertFalse(ROptionalNumericUtils.evalOptionalNumericRVariable(rEngine, variable("none", "NULL")).isPresent());
        assertEquals(2.5, ROptionalNumericUtils.evalOptionalNumericRVariable(rEngine, variable("some", "2.5")).get());
        // An empty numeric vector gives null, and a length-one vector gives its value.
        assertNull(RNumericUtils.getDoubleOrNull(eval("numeric(0)")));
        assertEquals(1.5, RNumericUtils.getDoubleOrNull(eval("1.5")));
        assertEquals("Inf", RNumericUtils.getRDoubleValue(Double.NEGATIVE_INFINITY));
        // NaN maps to the R text NA, while a finite value comes back as the same number.
        assertEquals("NA", RNumericUtils.getRDoubleValue(Double.NaN));
        assertEquals(0.25, RNumericUtils.getRDoubleValue(0.25));
        assertTrue(RBooleanUtils.getBoolean(RBooleanUtils.getRBoolean(true)));
        assertFalse(RBooleanUtils.toBoolean().apply("FALSE"));
        // A Java string with true in lowercase is rejected rather than read as a boolean.
        assertThrows(UnsupportedOperationException.class, () -> RBooleanUtils.getBoolean("true"));
        // Only the first element decides the result: c(TRUE, FALSE) gives true, and the numeric 1
        // is not taken as a logical true.
        assertTrue(REXPLogicalUtils.getREXPBoolean(eval("c(TRUE, FALSE)")));
        assertFalse(REXPLogicalUtils.getREXPBoolean(eval("1")));
        // Again only the first element counts, so NA in second place does not make the vector NA.
        assertTrue(REXPUtils.isNA(eval("c(NA, 1)")));
        assertFalse(REXPUtils.isNA(eval("c(1, NA)")));
    }

    @Test
    void rValuesAndCommandTexts() throws Exception {
        // Numbers are written bare, strings in single quotes, and a Java null becomes NA.
        assertEquals("1, 'a', NA", RValueUtils.joinRValues(new Object[] { 1, "a", null }));
        assertEquals("c(1.5, 2.0)", RBaseCmdUtils.cCmd(new double[] { 1.5, 2 }));
        // Strings are not quoted here, so a is written as an R name, not as a string.
        assertEquals("c(1, a)", RVectorUtils.getRVector(1, "a"));
        assertEquals("cat(x)", RBaseCmdUtils.catCmd("x"));
        // asString throws a checked exception, which a stream map cannot pass on, so it is wrapped
        // in an unchecked one.
        assertEquals(List.of("x", "y"), RListUtils.<REXP>rListStream(eval("list('x', 'y')").asList()).map(rexp -> {
            try {
                return rexp.asString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).collect(Collectors.toList()));
        // The handler text can use the name error because tryCatchError binds the caught condition
        // to it.
        assertEquals("handled: boom", eval(RConditionsUtils.tryCatchError("stop('boom')", "paste('handled:', conditionMessage(error))")).asString());
        assertEquals("warned", eval(RConditionsUtils.tryCatchWarning("warning('w')", "'warned'")).asString());
        // With no handler given, the error condition comes back as the value instead of being
        // raised.
        assertTrue(eval(RConditionsUtils.tryCatch("stop('boom')")).inherits("error"));
        // The warning handler muffles the warning, so evaluation goes on and the value 3 is
        // returned.
        assertEquals(3.0, eval(RConditionsUtils.withCallingHandlers("warning('w'); 3", "invokeRestart('muffleWarning')", "NULL")).asDouble());
        // unique of c(1, 2, 2, 3) is 1, 2, 3, so the third element is 3; the builders nest as
        // plain text.
        assertEquals(3, eval(RBaseCmdUtils.asIntegerCmd(RBaseCmdUtils.uniqueCmd("c(1, 2, 2, 3)")) + "[3]").asInteger());
    }
}
