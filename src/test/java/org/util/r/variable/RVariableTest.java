/*
 * Covers the basic variable wrappers: assigning Java values in several forms, equality and
 * removal, fresh temporary names, column and list-element wrappers, and removing a group of
 * variables together. All values live in the shared R session, and assertions read them back by
 * evaluating the wrapper's name.
 */
package org.util.r.variable;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.rosuda.REngine.REXPString;
import org.util.r.RBaseUtils;
import org.util.r.variable.collection.RVariableCollection;
import org.util.r.variable.collection.RVariableCollectionUtils;
import org.util.r.variable.data_frame.RDataFrameVariable;
import org.util.r.variable.extract.RExtractVariableUtils;
import org.util.r.variable.temporary.RTemporaryVariable;
import org.util.r2.AbstractRserveTest;
import org.util.r2.rengine.REngineUtils;

class RVariableTest extends AbstractRserveTest {
    /**
     * Evaluates the variable's name in R and reads the result as a double vector.
     */
    private double[] eval(RVariable rVariable) throws Exception {
        return REngineUtils.parseAndEval(rEngine, rVariable).asDoubles();
    }

    @Test
    void assignsFromEachJavaForm() throws Exception {
        RVariable x = new DefaultRVariable(rEngine, "x");
        // A primitive array, a boxed array and a List are all written as numeric vectors.
        RVariableUtils.assignRVariable(rEngine, x, new double[] { 1, 2 });
        assertArrayEquals(new double[] { 1, 2 }, eval(x));
        RVariableUtils.assignRVariable(rEngine, x, new Double[] { 3.0 });
        assertArrayEquals(new double[] { 3 }, eval(x));
        RVariableUtils.assignRVariable(rEngine, x, List.of(4.0, 5.0));
        assertArrayEquals(new double[] { 4, 5 }, eval(x));
        // A string cast to Object is parsed as R code, so c(6, 7) * 2 stores 12 and 14.
        RVariableUtils.assignRVariable(rEngine, x, (Object) "c(6, 7) * 2");
        assertArrayEquals(new double[] { 12, 14 }, eval(x));
        RVariable y = new DefaultRVariable(rEngine, "y");
        RVariableUtils.assignRVariable(rEngine, y, new REXPString("a"));
        assertEquals("a", REngineUtils.parseAndEval(rEngine, y).asString());
        // Passing a variable assigns its R value, so y becomes identical to x.
        RVariableUtils.assignRVariable(rEngine, y, x);
        assertTrue(RVariableUtils.isIdenticalRVariables(rEngine, x, y));
        // Names are joined with a comma and a space, in array order.
        assertEquals("x, y", RVariableUtils.joinRVariables(new RVariable[] { x, y }));
    }

    @Test
    void equalityAsksRAndRemovalOnlyWhenItExists() throws Exception {
        RVariable a = new DefaultRVariable(rEngine, "a");
        RVariable b = new DefaultRVariable(rEngine, "b");
        RVariableUtils.assignRVariable(rEngine, a, new double[] { 1 });
        RVariableUtils.assignRVariable(rEngine, b, new double[] { 1 });
        // Equality is decided by R values, so two differently named variables each holding 1 are
        // equal until b changes.
        assertEquals(a, b);
        RVariableUtils.assignRVariable(rEngine, b, new double[] { 2 });
        assertNotEquals(a, b);
        a.remove();
        // A second remove does not throw, because a variable is only removed while it exists.
        a.remove();
        assertFalse(RBaseUtils.exists(rEngine, a));
        RVariableUtils.removeRVariable(rEngine, b);
        assertFalse(RBaseUtils.exists(rEngine, b));
    }

    @Test
    void temporaryVariablesGetFreshNames() {
        RTemporaryVariable first = new RTemporaryVariable(rEngine, "tmp");
        RTemporaryVariable second = new RTemporaryVariable(rEngine, "tmp");
        assertTrue(first.getName().startsWith("tmp"));
        // Each temporary gets a fresh name with the given prefix, so two made with tmp never
        // clash.
        assertNotEquals(first.getName(), second.getName());
        RVariableUtils.assignRVariable(rEngine, first, new double[] { 1 });
        first.remove();
        assertFalse(RBaseUtils.exists(rEngine, first));
    }

    @Test
    void columnsAndItemsAreNamedInR() throws Exception {
        RVariable frame = variable("frame", "data.frame(col = c(1, 2))");
        RVariable column = new RDataFrameVariable(rEngine, frame, "col");
        // A column wrapper's name is the R extract expression, which is what gets evaluated.
        assertEquals("frame[['col']]", column.getName());
        assertArrayEquals(new double[] { 1, 2 }, eval(column));

        RVariable list = variable("list3", "list(10, 20, 30)");
        // One wrapper is made for each element, named with 1-based double-bracket indexing.
        assertEquals(List.of("list3[[1]]", "list3[[2]]", "list3[[3]]"), RExtractVariableUtils.extractVariableStream(rEngine, list).map(RVariable::getName).collect(Collectors.toList()));
        RVariable third = RExtractVariableUtils.getRExtractVariables(rEngine, list).iterator().next();
        assertArrayEquals(new double[] { 10 }, eval(third));
        third.remove();
        // Removing an element wrapper leaves the list's length at 3.
        assertEquals(3, RBaseUtils.length(rEngine, list));
    }

    @Test
    void collectionRemovesAllAtOnce() {
        RVariable c1 = new DefaultRVariable(rEngine, "c1");
        RVariable c2 = new DefaultRVariable(rEngine, "c2");
        RVariableUtils.assignRVariable(rEngine, c1, new double[] { 1 });
        RVariableUtils.assignRVariable(rEngine, c2, new double[] { 2 });
        // The collection holds both variables, and one remove call deletes every one of them from
        // the session.
        RVariableCollection collection = RVariableCollectionUtils.copyOfRVariables(rEngine, List.of(c1, c2));
        assertEquals(2, collection.size());
        collection.remove();
        assertFalse(RBaseUtils.exists(rEngine, c1));
        assertFalse(RBaseUtils.exists(rEngine, c2));
    }
}
