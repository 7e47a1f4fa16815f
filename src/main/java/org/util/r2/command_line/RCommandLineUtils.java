/*
 * Starts a program with the given arguments without waiting for it, and sends its standard output
 * and standard error into one stream.
 */
package org.util.r2.command_line;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.ExecuteResultHandler;
import org.apache.commons.exec.Executor;
import org.apache.commons.exec.ProcessDestroyer;
import org.apache.commons.exec.PumpStreamHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RCommandLineUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(RCommandLineUtils.class);
    
    public static CommandLine executeRCommandLine(final String rBinary,
                                           final ExecuteResultHandler resultHandler,
                                           final OutputStream output,
                                           final ProcessDestroyer processDestroyer,
                                           final String... arguments) throws ExecuteException, IOException {
        // Each argument is added as given, without the quoting commons-exec applies when the flag
        // is true.
        final CommandLine commandLine = new CommandLine(rBinary).addArguments(arguments, false);
        
        LOGGER.debug("executeRCommandLine = {}", commandLine);
    
        final Executor executor = new DefaultExecutor();
        
        executor.setStreamHandler(new PumpStreamHandler(output));
        
        executor.setProcessDestroyer(processDestroyer);
        
        // Given a result handler, this call returns at once and the exit value or failure goes to
        // the handler, so callers must wait on the handler before reading the output.
        executor.execute(commandLine, resultHandler);
        
        return commandLine;
    }
}
