/*
 * Reads and writes fields of R6 objects, reference-class objects and S4 slots through variable
 * wrappers whose names are R expressions. Each test first defines its class and an instance in the
 * shared R session, then changes a field from Java and reads it back through R.
 */
package org.util.r.variable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.rosuda.REngine.REngineException;
import org.util.r.variable.r6.R6Variable;
import org.util.r.variable.r6.R6VariableUtils;
import org.util.r.variable.rc.RCVariableUtils;
import org.util.r.variable.slot.RSlotVariable;
import org.util.r.variable.slot.RSlotVariableUtils;
import org.util.r2.AbstractRserveTest;
import org.util.r2.rengine.REngineUtils;

class RFieldVariableTest extends AbstractRserveTest {
    @Test
    void r6FieldsAreAssignedFromJavaValues() throws Exception {
        // The class and the instance are defined in R before any wrapper is made, because the
        // wrappers only name existing R objects.
        REngineUtils.safeEval(rEngine, "{ library(R6); Counter <- R6Class('Counter', public = list(count = 0)); counter <- Counter$new() }");
        RVariable counter = new DefaultRVariable(rEngine, "counter");
        // A Java number is written to the field, and R then stores it as the double 41.
        R6VariableUtils.assignR6Variable(rEngine, counter, "count", 41);
        assertEquals(41.0, R6VariableUtils.evalR6Variable(rEngine, counter, "count").asDouble());
        RVariable one = new DefaultRVariable(rEngine, "one");
        RVariableUtils.assignRVariable(rEngine, one, new double[] { 1 });
        R6VariableUtils.assignR6Variable(rEngine, counter, "count", one);
        // Equality between a field wrapper and a plain variable compares their R values, not their
        // names.
        assertEquals(new R6Variable(rEngine, counter, "count"), one);
    }

    @Test
    void referenceClassFieldsCopiesAndEquality() throws Exception {
        REngineUtils.safeEval(rEngine, "{ Account <- setRefClass('Account', fields = list(balance = 'numeric'), methods = list(equals = function(other) balance == other$balance)); account <- Account$new(balance = 1) }");
        RVariable account = new DefaultRVariable(rEngine, "account");
        RVariable copy = new DefaultRVariable(rEngine, "accountCopy");
        // The Object cast picks the overload that parses the string as R code, so the balance
        // becomes the number 5.
        RCVariableUtils.assignRCVariable(rEngine, account, "balance", (Object) "5");
        RCVariableUtils.copyRCVariable(rEngine, copy, account);
        assertTrue(RCVariableUtils.isEqualRCVariables(rEngine, account, copy));
        RCVariableUtils.assignRCVariable(rEngine, account, "balance", (Object) "7");
        // The copy still holds 5 after the source changes to 7. copyRCVariable therefore makes a
        // separate object, not a second reference to the same reference-class instance.
        assertEquals(5.0, RCVariableUtils.evalRCVariable(rEngine, copy, "balance").asDouble());
        assertFalse(RCVariableUtils.isEqualRCVariables(rEngine, account, copy));
    }

    @Test
    void s4SlotsAreReadAndWritten() throws Exception {
        REngineUtils.safeEval(rEngine, "{ setClass('Point', representation(x = 'numeric')); point <- new('Point', x = 1) }");
        RVariable point = new DefaultRVariable(rEngine, "point");
        // The wrapper's name is the R slot call itself, with the slot name in double quotes.
        assertEquals("slot(point, \"x\")", new RSlotVariable(rEngine, point, "x").getName());
        RSlotVariableUtils.assignRSlotVariable(rEngine, point, "x", (Object) "3");
        assertEquals(3.0, RSlotVariableUtils.evalRSlotVariable(rEngine, point, "x").asDouble());
        // Reading a slot that does not exist raises an REngineException that carries R's own error
        // text.
        REngineException exception = assertThrows(REngineException.class, () -> RSlotVariableUtils.evalRSlotVariable(rEngine, point, "y"));
        assertTrue(exception.getMessage().contains("no slot of name \"y\""), exception.getMessage());
    }
}
