/*
 * Starts R inside the JVM through RJavaPackageModel, using a fresh context that holds the R found
 * on this machine. It checks that the engine evaluates, that R_LIBS_USER is its first library
 * path, and that R's console output reaches the given stream between the start and stop messages.
 */
package org.util.r2.packages.rengine.rjava;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.util.r2.AbstractRserveTest;
import org.util.r2.getter.RGetterUtils;
import org.util.r2.rengine.REngineUtils;

/**
 * JRI allows one R per process: the build runs each test class in a JVM of its own.
 */
class RJavaPackageModelTest {
    @Test
    void runsRInsideTheJvm() throws Exception {
        try (AnnotationConfigApplicationContext context = AbstractRserveTest.newContext()) {
            // The R bean is registered by hand into the context created just above, before the
            // engine starts.
            context.getBeanFactory().registerSingleton("R", RGetterUtils.getRGetter().getR());
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            RJavaPackageModel rJavaPackageModel = new RJavaPackageModel();

            rJavaPackageModel.startREngine(output);
            assertEquals(4.0, REngineUtils.parseAndEval(rJavaPackageModel.getREngine(), "2 * 2").asDouble());
            assertEquals(System.getenv("R_LIBS_USER"), REngineUtils.parseAndEval(rJavaPackageModel.getREngine(), ".libPaths()[1]").asString());
            REngineUtils.parseAndEval(rJavaPackageModel.getREngine(), "cat('hello from R')");
            rJavaPackageModel.stopREngine(output);

            String text = output.toString(StandardCharsets.UTF_8);
            assertTrue(text.startsWith("Starting R Engine...\n"), text);
            assertTrue(text.contains("R Engine successfully started\n"), text);
            // cat writes no line ending, yet the stream holds 'hello from R' followed by a
            // newline.
            assertTrue(text.contains("hello from R\n"), text);
            // Stopping writes its two lines last.
            assertTrue(text.endsWith("Stopping R Engine...\nR Engine stopped\n"), text);
        }
    }
}
