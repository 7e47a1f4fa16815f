/*
 * Exercises RBaseUtils against the R engine from AbstractRserveTest. Each test creates R
 * variables, calls RBaseUtils methods on them and reads the results back through RBaseUtils or
 * REngineUtils. Methods that produce a value take the target variable first and the source after
 * it, writing the result into the target. The last test removes variables by a name pattern, which
 * touches only names starting with pattern.
 */
package org.util.r;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.util.r.variable.DefaultRVariable;
import org.util.r.variable.RVariable;
import org.util.r2.AbstractRserveTest;
import org.util.r2.rengine.REngineUtils;

class RBaseUtilsTest extends AbstractRserveTest {
    @Test
    void allEqualChecksAttributesAndNamesOnlyWhenAsked() {
        // By default allEqual compares values only, so c(a = 1, b = 2) equals c(1, 2). With both
        // flags true, the names make the two differ.
        RVariable named = variable("named", "c(a = 1, b = 2)");
        RVariable plain = variable("plain", "c(1, 2)");
        assertTrue(RBaseUtils.allEqual(rEngine, named, plain));
        assertFalse(RBaseUtils.allEqual(rEngine, named, plain, true, true));
        // The second argument may also be R code text; 1, 2 against 1, 3 differs in the second
        // element.
        assertFalse(RBaseUtils.allEqual(rEngine, plain, "c(1, 3)"));
    }

    @Test
    void conversionsAndClasses() throws Exception {
        RVariable numbers = variable("numbers", "c(2.7, 1.2, 2.7)");
        RVariable converted = new DefaultRVariable(rEngine, "converted");
        // asInteger writes into converted and leaves numbers as it was, which the final assertion
        // of this test relies on.
        RBaseUtils.asInteger(rEngine, converted, numbers);
        assertEquals("integer", RBaseUtils.getRClass(rEngine, converted));
        RBaseUtils.asCharacter(rEngine, converted, numbers);
        // The source is numbers again, not the integer result, so the decimals survive as text.
        assertArrayEquals(new String[] { "2.7", "1.2", "2.7" }, REngineUtils.parseAndEval(rEngine, converted).asStrings());
        // Source and target may be the same variable; the character values 2.7 and 1.2 become
        // numeric again.
        RBaseUtils.asNumeric(rEngine, converted, converted);
        assertTrue(RBaseUtils.is(rEngine, converted, "numeric"));
        RBaseUtils.asFactor(rEngine, converted, numbers);
        assertTrue(RBaseUtils.isFactor(rEngine, converted));
        // Levels are the distinct values in sorted order, so 1.2 comes before 2.7.
        assertArrayEquals(new String[] { "1.2", "2.7" }, RBaseUtils.levels(rEngine, converted));
        RBaseUtils.factor(rEngine, converted, numbers, List.of("low", "high"));
        // Labels map to the sorted levels, low to 1.2 and high to 2.7, so 2.7, 1.2, 2.7 reads as
        // high, low, high.
        assertArrayEquals(new String[] { "high", "low", "high" }, REngineUtils.parseAndEval(rEngine, "as.character(converted)").asStrings());
        RBaseUtils.asDataFrame(rEngine, converted, numbers);
        assertEquals("data.frame", RBaseUtils.getRClass(rEngine, converted));
        // None of the conversions above changed their source variable.
        assertFalse(RBaseUtils.isFactor(rEngine, numbers));
    }

    @Test
    void attributesCommentsAndNames() {
        RVariable frame = variable("frame", "data.frame(x = 1:2, y = 3:4)");
        // attr and comment return null for an attribute that is not yet set; the overloads with
        // one more argument set it.
        assertNull(RBaseUtils.attr(rEngine, frame, "unit"));
        RBaseUtils.attr(rEngine, frame, "unit", "cm");
        assertEquals("cm", RBaseUtils.attr(rEngine, frame, "unit"));
        assertNull(RBaseUtils.comment(rEngine, frame));
        RBaseUtils.comment(rEngine, frame, "two rows");
        assertEquals("two rows", RBaseUtils.comment(rEngine, frame));
        assertArrayEquals(new String[] { "x", "y" }, RBaseUtils.colnames(rEngine, frame));
        // The setters take Java lists, here two names for two columns and two for two rows.
        RBaseUtils.colnames(rEngine, frame, List.of("a", "b"));
        RBaseUtils.rownames(rEngine, frame, List.of("r1", "r2"));
        assertArrayEquals(new String[] { "a", "b" }, RBaseUtils.colnames(rEngine, frame));
        assertArrayEquals(new String[] { "r1", "r2" }, RBaseUtils.rownames(rEngine, frame));
    }

    @Test
    void vectorsListsAndTests() throws Exception {
        RVariable letters = new DefaultRVariable(rEngine, "someLetters");
        // c builds an R character vector from a Java String array.
        RBaseUtils.c(rEngine, letters, new String[] { "a", "b", "c" });
        assertEquals(3, RBaseUtils.length(rEngine, letters));
        RVariable list = new DefaultRVariable(rEngine, "aList");
        // The list keeps the NULL element, so it has two items.
        RBaseUtils.list(rEngine, list, letters, variable("nothing", "NULL"));
        assertEquals(2, RBaseUtils.length(rEngine, list));
        // isNull is true for R NULL and false for a three-element vector.
        assertTrue(RBaseUtils.isNull(rEngine, variable("nothing", "NULL")));
        assertFalse(RBaseUtils.isNull(rEngine, letters));
        // isNA takes R code text; the test expects NA to count and NaN not to.
        assertTrue(RBaseUtils.isNA(rEngine, "NA"));
        assertFalse(RBaseUtils.isNA(rEngine, "NaN"));
        assertFalse(RBaseUtils.isNA(rEngine, "1"));
        assertTrue(RBaseUtils.exists(rEngine, letters));
    }

    @Test
    void listsAndRemovesByPattern() {
        variable("patternOne", "1");
        variable("patternTwo", "2");
        assertTrue(List.of(RBaseUtils.ls(rEngine)).containsAll(List.of("patternOne", "patternTwo")));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // printRObjects prints one name per line. The test expects patternOne directly followed by
        // patternTwo, as in ls's sorted order.
        RBaseUtils.printRObjects(rEngine, new PrintStream(printed, true, StandardCharsets.UTF_8));
        assertTrue(printed.toString(StandardCharsets.UTF_8).contains("patternOne\npatternTwo\n"));
        // removePattern takes a regular expression; ^pattern matches both names created above.
        RBaseUtils.removePattern(rEngine, "^pattern");
        assertFalse(List.of(RBaseUtils.ls(rEngine)).contains("patternOne"));
        assertFalse(List.of(RBaseUtils.ls(rEngine)).contains("patternTwo"));
    }
}
