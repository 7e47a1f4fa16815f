/*
 * Reports R start-up progress in two places on each call: as a log message through the given
 * logger, and as a newline-terminated line written to the given stream in the platform default
 * charset. @SneakyThrows lets write failures escape as undeclared IOExceptions.
 */
package org.util.r2;

import java.io.OutputStream;

import lombok.SneakyThrows;

import org.slf4j.Logger;

public class ROutputUtils {
    private static final String STARTING_R = "Starting R...";
    
    private static final String STARTING_R_FAILED = "Starting R failed";
    
    private static final String R_SUCCESSFULLY_STARTED = "R successfully started";
    
    @SneakyThrows
    public static void outputRSuccessfullyStarted(final Logger logger, final OutputStream outputStream) {
        logger.info(R_SUCCESSFULLY_STARTED);

        outputStream.write(String.format("%s\n" , R_SUCCESSFULLY_STARTED).getBytes());
    }
    
    @SneakyThrows
    public static void outputStartingR(final Logger logger, final OutputStream outputStream) {
        logger.info(STARTING_R);

        outputStream.write(String.format("%s\n" , STARTING_R).getBytes());
    }
    
    @SneakyThrows
    public static void outputStartingRFailed(final Logger logger, final Exception exception, final OutputStream outputStream) {
        logger.error(STARTING_R_FAILED, exception);

        // The exception message is written before the failure line, and a null message appears as
        // the text null because String.format renders null that way.
        outputStream.write(String.format("%s\n", exception.getMessage()).getBytes());
        
        outputStream.write(String.format("%s\n", STARTING_R_FAILED).getBytes());
    }
    
    @SneakyThrows
    public static void outputStartingRFailed(final Logger logger, final OutputStream outputStream) {
        logger.error(STARTING_R_FAILED);

        outputStream.write(String.format("%s\n", STARTING_R_FAILED).getBytes());
    }
}
