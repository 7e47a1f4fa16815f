/*
 * Covers the RObject family against a live R session: who may remove a variable, value-based
 * equality, R class checks, decorators, RObjectUtils helpers, RList and the converters that turn
 * objects into R names. Each test creates R variables, wraps them, and then checks through
 * RBaseUtils and REngineUtils what remains in R.
 */
package org.util.r.object;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.rosuda.REngine.REXPDouble;
import org.util.r.RBaseUtils;
import org.util.r.variable.DefaultRVariable;
import org.util.r.variable.RVariable;
import org.util.r.variable.RVariableConverter;
import org.util.r.variable.RVariableUtils;
import org.util.r2.AbstractRserveTest;
import org.util.r2.beanutils.RConvertUtils;
import org.util.r2.packages.base.RList;
import org.util.r2.rengine.REngineUtils;

class RObjectTest extends AbstractRserveTest {
    @Test
    void onlyTheOwnerRemovesAndOnlyOnce() {
        // The third argument makes the object own its variable; only an owner deletes the variable
        // on remove.
        RObject owned = new DefaultRObject(rEngine, variable("owned", "1"), true);
        RObject shared = new DefaultRObject(rEngine, variable("shared", "1"), false);
        // Equality compares R values, not names, so owned and shared, both holding 1, are equal.
        assertEquals(owned, shared);
        shared.remove();
        assertTrue(RBaseUtils.exists(rEngine, shared.getRVariable()));
        owned.remove();
        assertFalse(RBaseUtils.exists(rEngine, owned.getRVariable()));
        // After the first remove, reassigning the name and removing again leaves the variable in
        // place, so an owner removes only once.
        RVariableUtils.assignRVariable(rEngine, owned.getRVariable(), new double[] { 2 });
        owned.remove();
        assertTrue(RBaseUtils.exists(rEngine, owned.getRVariable()));

        // RObjectModel equals a DefaultRObject with the same value and has the same hash code, so
        // the HashSet keeps only one of them; RObjectModel also removes its variable.
        RObjectModel model = new RObjectModel(rEngine, variable("model", "1"));
        assertEquals(model, shared);
        assertEquals(1, new HashSet<>(List.of(model, shared)).size());
        model.remove();
        assertFalse(RBaseUtils.exists(rEngine, model.getRVariable()));
    }

    @Test
    void abstractObjectsCheckTheirRClass() {
        // AbstractRObject checks the R class in its constructor and throws
        // IllegalArgumentException with this message when the class differs.
        RVariable numbers = variable("numbers", "c(1, 2)");
        RObject numeric = new AbstractRObject(rEngine, numbers, "numeric") {
        };
        IllegalArgumentException exception = assertThrows(IllegalArgumentException.class, () -> new AbstractRObject(rEngine, numbers, "data.frame") {
        });
        assertEquals("The R object 'numbers' must be a data.frame", exception.getMessage());

        // Both decorators pass getRVariable, getREngine and equals through to the wrapped object.
        RObject decorator = new RObjectDecorator(numeric) {
        };
        RObject abstractDecorator = new AbstractRObjectDecorator(numeric) {
        };
        assertSame(numbers, decorator.getRVariable());
        assertSame(rEngine, abstractDecorator.getREngine());
        // Equality with a differently named variable that also holds c(1, 2) again follows the
        // values.
        assertEquals(decorator, new DefaultRObject(rEngine, variable("same", "c(1, 2)"), false));
        assertNotEquals(numeric, new DefaultRObject(rEngine, variable("other", "3"), false));
        // Removal passes through too, and the wrapped AbstractRObject removes numbers.
        abstractDecorator.remove();
        assertFalse(RBaseUtils.exists(rEngine, numbers));
    }

    @Test
    void objectUtilsAssignNameAndRemove() throws Exception {
        RObject target = new DefaultRObject(rEngine, new DefaultRVariable(rEngine, "target"), true);
        // assignRObject takes an REXP, another RObject or an RVariable as the source and writes
        // into the target's variable.
        RObjectUtils.assignRObject(rEngine, target, new REXPDouble(5));
        assertEquals(5.0, REngineUtils.parseAndEval(rEngine, target.getRVariable()).asDouble());
        RObject source = new DefaultRObject(rEngine, variable("origin", "6"), true);
        RObjectUtils.assignRObject(rEngine, target, source);
        // After the copy, target and source are identical in R.
        assertTrue(RObjectUtils.isIdenticalRObjects(rEngine, target, source));
        RObjectUtils.assignRObject(rEngine, target, variable("seven", "7"));
        assertEquals(7.0, REngineUtils.parseAndEval(rEngine, target.getRVariable()).asDouble());
        assertEquals("target", RObjectUtils.getRObjectName(target));
        // getRObjectName returns null for anything that is not an RObject.
        assertNull(RObjectUtils.getRObjectName("target"));

        // removeObjects and removeObject skip non-RObject values without failing and remove the
        // rest.
        RObjectUtils.removeObjects(rEngine, Arrays.asList(target, "not an R object", source));
        assertFalse(RBaseUtils.exists(rEngine, target.getRVariable()));
        assertFalse(RBaseUtils.exists(rEngine, source.getRVariable()));
        RObject single = new DefaultRObject(rEngine, variable("alone", "1"), true);
        RObjectUtils.removeObject("skipped");
        RObjectUtils.removeObject(single);
        assertFalse(RBaseUtils.exists(rEngine, single.getRVariable()));
    }

    @Test
    void listsHoldJavaObjectsAndVariables() throws Exception {
        // Items may be Java numbers, R code text such as a quoted string, or variables; the list
        // gets a generated name starting with list.
        RList rList = new RList(List.of(1, 2.5, "'text'", variable("item", "4")));
        assertTrue(rList.getRVariable().getName().startsWith("list"));
        assertEquals(4, rList.getItems().size());
        // getItem(3) gives the third item, the text, so it counts from 1. getItems() is a
        // zero-based Java list, whose index 3 is the variable holding 4.
        assertEquals("text", REngineUtils.parseAndEval(rEngine, rList.getItem(3)).asString());
        assertArrayEquals(new double[] { 4 }, REngineUtils.parseAndEval(rEngine, rList.getItems().get(3)).asDoubles());
        // remove deletes the generated list variable.
        rList.remove();
        assertFalse(RBaseUtils.exists(rEngine, rList.getRVariable()));
    }

    @Test
    void convertersGiveRNames() {
        RVariable named = new DefaultRVariable(rEngine, "named");
        RObject object = new DefaultRObject(rEngine, named, false);
        // rConvert gives the R name for variables and objects, passes strings through as R code
        // and renders numbers as text; rConverts does the same for each element.
        assertEquals("named", RConvertUtils.rConvert(named));
        assertEquals("named", RConvertUtils.rConvert(object));
        assertEquals("c(1, 2)", RConvertUtils.rConvert("c(1, 2)"));
        assertEquals("2.5", RConvertUtils.rConvert(2.5));
        assertEquals(List.of("named", "3"), ImmutableList.copyOf(RConvertUtils.rConverts(List.of(object, 3))));

        RVariableConverter rVariableConverter = new RVariableConverter();
        // RVariableConverter takes the variable out of an RObject and rejects a plain string with
        // UnsupportedOperationException; RObjectConverter turns an object into its name.
        assertSame(named, rVariableConverter.convert(RVariable.class, object));
        assertThrows(UnsupportedOperationException.class, () -> rVariableConverter.convert(RVariable.class, "named"));
        assertEquals("named", new RObjectConverter().convert(String.class, object));
    }
}
