/*
 * Starts and stops Rserve through RServePackageModel, each test in its own context holding the R
 * found on this machine. The tests check that the server launches on the default port, and that a
 * new model can start right after a stop. They also check that a library path containing a quote
 * still reaches .libPaths(), that a JVM exiting without stopping leaves no Rserve running, and
 * that a start without an R bean fails with a message. A DefaultRServeProcess built for
 * DEFAULT_PORT reports on the server there, whichever model started it.
 */
package org.util.r2.packages.rengine.rserve;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.util.r2.AbstractRserveTest;
import org.util.r2.DefaultR;
import org.util.r2.R;
import org.util.r2.getter.RGetterUtils;
import org.util.r2.packages.rengine.rserve.process.DefaultRServeProcess;
import org.util.r2.property.RProperty;
import org.util.r2.rengine.REngineUtils;

class RServePackageModelTest {
    @Test
    void startsAndStopsRserve() throws Exception {
        try (AnnotationConfigApplicationContext context = AbstractRserveTest.newContext()) {
            context.getBeanFactory().registerSingleton("R", RGetterUtils.getRGetter().getR());
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            RServePackageModel rServePackageModel = new RServePackageModel();
            DefaultRServeProcess rServeProcess = new DefaultRServeProcess(RServePackageConstants.DEFAULT_PORT);

            rServePackageModel.startREngine(output);
            assertTrue(rServeProcess.isLaunched());
            // Rserve runs with R_LIBS_USER as its first library path.
            assertEquals(System.getenv("R_LIBS_USER"), REngineUtils.parseAndEval(rServePackageModel.getREngine(), ".libPaths()[1]").asString());

            rServePackageModel.stopREngine(output);
            // started again at once, while the stopped Rserve may still be an unreaped process
            RServePackageModel restarted = new RServePackageModel();
            restarted.startREngine(output);
            assertEquals(42, REngineUtils.parseAndEval(restarted.getREngine(), "6*7").asInteger());
            restarted.stopREngine(output);
            // the process ends a moment after the shutdown
            AbstractRserveTest.awaitRserveEnd();
            assertFalse(rServeProcess.isLaunched());
            String text = output.toString(StandardCharsets.UTF_8);
            // The start message names the port, here 6311.
            assertTrue(text.startsWith("Starting R Engine...\nStarting Rserve on port 6311"), text);
            assertTrue(text.endsWith("R Engine successfully started\nStopping R Engine...\nR Engine stopped\n"), text);
        }
    }

    @Test
    void startsWithAQuoteInTheLibraryPath() throws Exception {
        try (AnnotationConfigApplicationContext context = AbstractRserveTest.newContext()) {
            // The directory name holds an apostrophe. toRealPath makes the expected string
            // absolute and free of relative parts, so it can match what R reports exactly.
            String library = Files.createDirectories(Path.of("target", "it's lib")).toRealPath().toString();
            R r = RGetterUtils.getRGetter().getR();
            // This anonymous DefaultR answers R_LIBS_USER with that directory and defers every
            // other property to the real R. The model must carry the path, quote and all, into the
            // Rserve it starts.
            context.getBeanFactory().registerSingleton("R", new DefaultR(r.getInstallPath(), r.getBinaryPath(), r.getScriptBinaryPath()) {
                @Override
                public String getProperty(RProperty rProperty) {
                    return rProperty == RProperty.R_LIBS_USER ? library : super.getProperty(rProperty);
                }
            });
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            RServePackageModel rServePackageModel = new RServePackageModel();
            rServePackageModel.startREngine(output);
            assertEquals(library, REngineUtils.parseAndEval(rServePackageModel.getREngine(), ".libPaths()[1]").asString());
            rServePackageModel.stopREngine(output);
            AbstractRserveTest.awaitRserveEnd();
        }
    }

    /**
     * Starts Rserve and exits without stopping it.
     */
    public static class StartAndExit {
        /**
         * Run as a separate JVM by the test below. It registers R in a new context, starts Rserve,
         * prints 1 + 1 and returns without calling stopREngine, so only work done at JVM exit can
         * end the server.
         */
        public static void main(String[] args) throws Exception {
            AbstractRserveTest.newContext().getBeanFactory().registerSingleton("R", RGetterUtils.getRGetter().getR());
            RServePackageModel rServePackageModel = new RServePackageModel();
            rServePackageModel.startREngine(System.out);
            System.out.println(rServePackageModel.getREngine().eval("1 + 1").asDouble());
        }
    }

    @Test
    void destroyerKillsRserveAtJvmExit() throws Exception {
        // Launches StartAndExit with this JVM's java binary and class path. Error output is merged
        // in so the assertion messages show everything the child printed.
        Process process = new ProcessBuilder(ProcessHandle.current().info().command().get(), "-cp", System.getProperty("java.class.path"),
                StartAndExit.class.getName()).redirectErrorStream(true).start();
        String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Exit code 0 and the printed 2.0 show the child really started Rserve. Once it has
        // exited, nothing may still listen on the default port.
        assertEquals(0, process.waitFor(), text);
        assertTrue(text.contains("R Engine successfully started\n2.0\n"), text);
        AbstractRserveTest.awaitRserveEnd();
        assertFalse(new DefaultRServeProcess(RServePackageConstants.DEFAULT_PORT).isLaunched());
    }

    @Test
    void failedStartIsReported() {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        RServePackageModel rServePackageModel = new RServePackageModel();
        // no context: the R bean cannot be found
        assertThrows(Exception.class, () -> rServePackageModel.startREngine(output));
        // After a failed start the engine stays null, and the output ends with the failure line.
        assertNull(rServePackageModel.getREngine());
        assertTrue(output.toString(StandardCharsets.UTF_8).endsWith("Starting R Engine failed\n"));
    }
}
