/*
 * Logs fixed R Engine start and stop messages and writes each one, followed by a newline, to the
 * caller's stream. The failure variants log at error level with the exception, and write the
 * exception's message before the failure line. @SneakyThrows lets an IOException from a write
 * propagate without being declared.
 */
package org.util.r2.packages.rengine;

import java.io.OutputStream;

import lombok.SneakyThrows;

import org.slf4j.Logger;

public class REngineOutputUtils {
	private final static String STARTING_RENGINE = "Starting R Engine...";	
	private final static String STARTING_RENGINE_FAILED = "Starting R Engine failed";
	private final static String RENGINE_SUCCESSFULLY_STARTED = "R Engine successfully started";
	private final static String STOPPING_RENGINE = "Stopping R Engine...";
	private final static String STOPPING_RENGINE_FAILED = "Stopping R Engine failed";
	private final static String RENGINE_STOPPED = "R Engine stopped";
	
	@SneakyThrows
	public static void outputREngineStopped(final Logger logger, final OutputStream outputStream) {
		logger.info(RENGINE_STOPPED);
		// getBytes uses the platform default charset, so the bytes written depend on the JVM's
		// settings.
		outputStream.write(String.format("%s\n", RENGINE_STOPPED).getBytes());
	}

	@SneakyThrows
	public static void outputREngineSuccessfullyStarted(final Logger logger, final OutputStream outputStream) {
		logger.info(RENGINE_SUCCESSFULLY_STARTED);
		outputStream.write(String.format("%s\n", RENGINE_SUCCESSFULLY_STARTED).getBytes());
	}

	@SneakyThrows
	public static void outputStartingREngine(final Logger logger, final OutputStream outputStream) {
		logger.info(STARTING_RENGINE);
		outputStream.write(String.format("%s\n", STARTING_RENGINE).getBytes());
	}

	@SneakyThrows
	public static void outputStartingREngineFailed(final Logger logger, final Exception exception, final OutputStream outputStream) {
		// The exception goes to the logger for its stack trace, while only its message reaches the
		// stream.
		logger.error(STARTING_RENGINE_FAILED, exception);
		// A null exception message is written as the text "null", because String.format renders
		// null that way.
		outputStream.write(String.format("%s\n", exception.getMessage()).getBytes());
		outputStream.write(String.format("%s\n", STARTING_RENGINE_FAILED).getBytes());
	}

	@SneakyThrows
	public static void outputStoppingREngine(final Logger logger, final OutputStream outputStream) {
		logger.info(STOPPING_RENGINE);
		outputStream.write(String.format("%s\n", STOPPING_RENGINE).getBytes());
	}

	@SneakyThrows
	public static void outputStoppingREngineFailed(final Logger logger, final Exception exception, final OutputStream outputStream) {
		logger.error(STOPPING_RENGINE_FAILED, exception);
		outputStream.write(String.format("%s\n", exception.getMessage()).getBytes());
		outputStream.write(String.format("%s\n", STOPPING_RENGINE_FAILED).getBytes());
	}
}
