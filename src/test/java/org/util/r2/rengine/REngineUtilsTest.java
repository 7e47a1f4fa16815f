/*
 * Exercises REngineUtils against the shared engine: evaluation and its boolean form, assignment,
 * loading R scripts from the class path and from files, and finding the engine as a bean. R
 * errors, from an expression or from a script, surface as REngineException.
 */
package org.util.r2.rengine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.rosuda.REngine.REXPString;
import org.rosuda.REngine.REngineException;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.util.r2.AbstractRserveTest;
import org.util.spring.BeanProvider;

class REngineUtilsTest extends AbstractRserveTest {
    @Test
    void evaluates() throws Exception {
        assertEquals(6.0, REngineUtils.parseAndEval(rEngine, "sum(1:3)").asDouble());
        // isParseAndEval is true for a logical TRUE. The string 'TRUE' counts as false and is not
        // converted.
        assertTrue(REngineUtils.isParseAndEval(rEngine, "1 < 2"));
        assertFalse(REngineUtils.isParseAndEval(rEngine, "'TRUE'"));
        // safeEval turns stop() into an exception whose message keeps R's text.
        REngineException exception = assertThrows(REngineException.class, () -> REngineUtils.safeEval(rEngine, "stop('boom')"));
        assertTrue(exception.getMessage().contains("boom"), exception.getMessage());
    }

    @Test
    void assigns() throws Exception {
        REngineUtils.assign(rEngine, "doubles", new double[] { 1.5, 2.5 });
        assertArrayEquals(new double[] { 1.5, 2.5 }, REngineUtils.parseAndEval(rEngine, "doubles").asDoubles());
        REngineUtils.assign(rEngine, "text", new REXPString("a"));
        assertEquals("a", REngineUtils.parseAndEval(rEngine, "text").asString());
    }

    @Test
    void loadsScriptsFromTheClassPathAndFiles(@TempDir Path folder) throws Exception {
        // This argument is a class path resource. File paths work too, as the calls below show.
        REngineUtils.loadRScript(rEngine, "org/util/r/resources/util.R");
        Path script = Files.writeString(folder.resolve("script.R"), "loaded <- 40\nloaded <- loaded + 2\n");
        REngineUtils.loadRScripts(rEngine, java.util.List.of(script.toString()));
        // The script's lines run in order, so the second sees the first: 40 + 2 = 42.
        assertEquals(42.0, REngineUtils.parseAndEval(rEngine, "loaded").asDouble());
        // A missing file and a script that calls stop both throw rather than being skipped.
        assertThrows(REngineException.class, () -> REngineUtils.loadRScript(rEngine, folder.resolve("missing.R").toString()));
        Path broken = Files.writeString(folder.resolve("broken.R"), "stop('broken script')\n");
        assertThrows(REngineException.class, () -> REngineUtils.loadRScript(rEngine, broken.toString()));
    }

    @Test
    void engineComesFromTheBean() {
        assertSame(rEngine, REngineUtils.getOptionalREngine().get());
        assertSame(rEngine, REngineBeanProvider.getREngineBean());
        // The new context replaces BeanProvider's and has no engine, so the optional is empty. The
        // finally restores the test's context for the tests that follow.
        try (AnnotationConfigApplicationContext otherContext = newContext()) {
            assertFalse(REngineUtils.getOptionalREngine().isPresent());
        } finally {
            context.getBean(BeanProvider.class).setApplicationContext(context);
        }
    }
}
