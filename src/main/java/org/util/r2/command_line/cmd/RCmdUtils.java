/*
 * Runs R expressions through an R binary with -e, waits for the process, and returns its combined
 * output trimmed of surrounding whitespace. The asynchronous overload underlies the others. The
 * blocking one copies output into a local buffer and the caller's stream, logs the result at a
 * level chosen from the exit value and the text, and returns it. Further overloads discard the
 * caller's stream or reduce the result to a TRUE check, and a non-zero exit is only logged, never
 * thrown.
 */
package org.util.r2.command_line.cmd;

import com.google.common.base.CharMatcher;

import edu.rice.cs.plt.io.OutputStreamSplitter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.exec.DefaultExecuteResultHandler;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.ExecuteResultHandler;
import org.apache.commons.exec.ProcessDestroyer;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.io.output.NullOutputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.r2.command_line.RCommandLineUtils;

public class RCmdUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(RCmdUtils.class);
    
    public static void executeRCmd(final String rBinaryPath,
                            final ExecuteResultHandler executeResultHandler,
                            final OutputStream outputStream,
                            final ProcessDestroyer processDestroyer,
                            final String cmd) throws ExecuteException, IOException {
        // --vanilla keeps R from reading or saving profiles and workspaces, while --slave and -q
        // suppress the banner and command echo so only printed results remain.
        RCommandLineUtils.executeRCommandLine(rBinaryPath,
                            executeResultHandler,
                            outputStream,
                            processDestroyer,
                            "-e", cmd,
                            "--vanilla",
                            "--slave",
                            "-q");
    }
    
    public static String executeRCmd(final String rBinaryPath, final OutputStream outputStream, final String cmd) throws ExecuteException, IOException, InterruptedException {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        
        // Copies the R output both into the local buffer and into the caller's stream
        final OutputStream outputStreamSplitter = new OutputStreamSplitter(new OutputStream[]{byteArrayOutputStream, outputStream});
        
        final DefaultExecuteResultHandler executeResultHandler = new DefaultExecuteResultHandler();
        
        executeRCmd(rBinaryPath, executeResultHandler, outputStreamSplitter, null, cmd);
        
        // Blocks until the process ends, and InterruptedException propagates to the caller.
        executeResultHandler.waitFor();
        
        byteArrayOutputStream.close();
        
        // Decoded as UTF-8 and trimmed at both ends, so the prefix checks here and the suffix
        // check in isRCmd see the first and last printed characters.
        final String trimedCmdResult = CharMatcher.whitespace().trimFrom(byteArrayOutputStream.toString(StandardCharsets.UTF_8));
        
        final int exitValue = executeResultHandler.getExitValue();
        
        // A non-zero exit takes precedence. With exit 0, Warning is checked before Error, so
        // output that starts with a warning logs at warn even if an error follows it.
        if (exitValue != RCmdConstants.RETURN_SUCESS) {
            LOGGER.error("executeRCommandLine exit value = {}", exitValue);
            
            LOGGER.error("executeRCommandLine error = {}", trimedCmdResult);
        } else if (trimedCmdResult.startsWith("Warning")) {
            LOGGER.warn("executeRCommandLine warning = {}", trimedCmdResult);
        } else if (trimedCmdResult.startsWith("Error")) {
            LOGGER.error("executeRCommandLine error = {}", trimedCmdResult);
        } else {
            LOGGER.debug("executeRCommandLine result = {}", trimedCmdResult);
        }
        
        // Returned whatever the exit value, so callers must judge failure from the text.
        return trimedCmdResult;
    }
    
    public static String executeRCmd(final String rBinaryPath, final String cmd) throws ExecuteException, IOException, InterruptedException {
        // Output meant for a caller is discarded, and only the returned string carries it.
        final NullOutputStream nullOutputStream = NullOutputStream.NULL_OUTPUT_STREAM;
        
        final String rExpessionResult = executeRCmd(rBinaryPath, nullOutputStream, cmd);
        
        nullOutputStream.close();
        
        return rExpessionResult;
    }
    
    public static boolean isRCmd(final String rBinaryPath, final OutputStream outputStream, final String cmd) throws ExecuteException, IOException, InterruptedException {
        final String rExpessionResult = executeRCmd(rBinaryPath, outputStream, cmd);
        
        // Only the end of the output counts: [1] TRUE and [1] FALSE TRUE both give true, and [1]
        // FALSE gives false.
        return rExpessionResult.endsWith("TRUE");
    }
    
    public static boolean isRCmd(final String rBinaryPath, final String cmd) throws ExecuteException, IOException, InterruptedException {
        final NullOutputStream nullOutputStream = NullOutputStream.NULL_OUTPUT_STREAM;
        
        final boolean isRCmd = isRCmd(rBinaryPath, nullOutputStream, cmd);
        
        nullOutputStream.close();
        
        return isRCmd;
    }
}
