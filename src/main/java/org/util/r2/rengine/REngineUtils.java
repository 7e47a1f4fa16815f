package org.util.r2.rengine;

import com.google.common.base.Joiner;
import com.google.common.base.Optional;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

import org.apache.commons.io.IOUtils;
import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REXPNull;
import org.rosuda.REngine.REngine;
import org.rosuda.REngine.REngineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.r.rosuda.REngine.REXPLogicalUtils;
import org.util.r.variable.RVariable;
import org.util.spring.BeanProvider;

public class REngineUtils
{
	private static final Logger LOGGER = LoggerFactory.getLogger(REngineUtils.class);
	
	/**
	 * a convenience method for
	 * <code>rEngine.assign(String symbol, double[] d)</code>.
	 * 
	 * @param symbol
	 * @param d
	 *            a <code>double[]</code> array to assign
	 */
	public static synchronized void assign(REngine rEngine, String symbol, double[] d) throws REngineException
	{
		try
		{
			LOGGER.trace("assign(\"{}\")", symbol);
			rEngine.assign(symbol, d);
		} catch (REngineException e)
		{
			// Logged here and rethrown unchanged so callers still see the original exception.
			LOGGER.error("", e);
			throw e;
		}
	}
	
	/**
	 * a convenience method for
	 * <code>rEngine.assign(String symbol, REXP r)</code>.
	 * 
	 * @param symbol
	 * @param r
	 *            a <code>REXP</code> value to assign
	 */
	public static synchronized void assign(REngine rEngine, String symbol, REXP r) throws REngineException, REXPMismatchException
	{
		try
		{
			LOGGER.trace("assign(\"{}\")", symbol);
			rEngine.assign(symbol, r);
		} catch (REngineException e)
		{
			LOGGER.error("", e);
			throw e;
		} catch (REXPMismatchException e)
		{
			LOGGER.error("", e);
			throw e;
		}
	}
	
	/**
	 * Gets the optional {@link REngine}.
	 * 
	 * @return an optional {@link REngine}
	 */
	public static Optional<REngine> getOptionalREngine()
	{
		// Checks for the bean first, so a missing engine yields absent instead of a lookup
		// failure.
		return BeanProvider.containsBean(REngineBeans.RENGINE_BEAN) ? Optional.of(BeanProvider.getBean(
				REngineBeans.RENGINE_BEAN, REngine.class)) : Optional.<REngine> absent();
	}
	
	/**
	 * Gets the rScript {@link InputStream}.
	 * 
	 * @param rScript
	 *            an R script
	 * @return inputStream the {@link InputStream}
	 */
	@Nullable
	public static InputStream getRScriptInputStream(String rScript)
	{
		// Resolve classpath resource (class loader)
		InputStream inputStream = ClassLoader.getSystemResourceAsStream(rScript);
		
		// If classpath resource does not exist
		if (inputStream == null)
		{
			// Resolve file resource (current directory)
			try
			{
				// Falls back to a path relative to the working directory; if neither exists the
				// result is null.
				inputStream = new FileInputStream(rScript);
			} catch (FileNotFoundException e)
			{
				// Do nothing
			}
			
		}
		
		return inputStream;
	}
	
	/**
	 * Is parseAndEval TRUE based on {@link REXPLogicalUtils#getREXPBoolean(REXP)}.
	 * 
	 * @param rEngine
	 *            an {@link REngine} instance
	 * @param cmd
	 *            an R command
	 * @return true if TRUE, otherwise false
	 * @throws REngineException
	 */
	public static boolean isParseAndEval(REngine rEngine, String cmd) throws REngineException
	{
		REXP rexpResult = parseAndEval(rEngine, cmd);
		// True only when the result is TRUE per REXPLogicalUtils; the rules for NA or non-logical
		// results live there.
		return REXPLogicalUtils.getREXPBoolean(rexpResult);
	}
	
	/**
	 * Loads an R script by parsing and evaluating on an {@link REngine}.
	 * 
	 * @param rEngine
	 *            an {@link REngine} instance
	 * @param rScript
	 *            an R script
	 * @throws REngineException
	 */
	public static synchronized void loadRScript(REngine rEngine, String rScript) throws REngineException
	{
		InputStream rScriptInputStream = null;
		try
		{
			LOGGER.info("Loading R script '{}'", rScript);
			
			// Resolve rScript input stream
			rScriptInputStream = getRScriptInputStream(rScript);
			if (rScriptInputStream == null)
			{
				throw new FileNotFoundException(rScript);
			}
			
			// Parse and evaluate full script
			String command = Joiner.on("\n").join(IOUtils.readLines(rScriptInputStream, StandardCharsets.UTF_8));
			rEngine.parseAndEval(command);
		} catch (REngineException e)
		{
			LOGGER.error(String.format("Loading R script '%s' failed", rScript), e);
			throw e;
		} catch (REXPMismatchException e)
		{
			LOGGER.error(String.format("Loading R script '%s' failed", rScript), e);
			// Mismatch and IO failures are wrapped so callers handle a single REngineException
			// type.
			throw new REngineException(rEngine, e.getMessage(), e);
		} catch (IOException e)
		{
			LOGGER.error(String.format("Loading R script '%s' failed", rScript), e);
			throw new REngineException(rEngine, e.getMessage(), e);
		} finally
		{
			// Runs on every path, including failure, and tolerates a null stream.
			IOUtils.closeQuietly(rScriptInputStream);
		}
	}
	
	/**
	 * Loads a list of R scripts.
	 * 
	 * @param rEngine
	 *            an {@link REngine} instance
	 * @param rScripts
	 *            an Iterable of R scripts
	 * @throws REngineException
	 */
	public static void loadRScripts(REngine rEngine, Iterable<String> rScripts) throws REngineException
	{
		// Scripts load in iteration order and the first failure stops the rest; earlier scripts
		// stay evaluated.
		for (String rSscript : rScripts)
		{
			loadRScript(rEngine, rSscript);
		}
	}
	
	/**
	 * Parse and evaluate.
	 * 
	 * @param rEngine
	 *            an {@link REngine} instance
	 * @param rVariable
	 *            an {@link RVariable}
	 * @return a {@link REXP}
	 * @throws REngineException
	 */
	public static REXP parseAndEval(REngine rEngine, RVariable rVariable) throws REngineException
	{
		// Evaluates the variable name itself, returning its current value in the R session.
		return parseAndEval(rEngine, rVariable.getName());
	}
	
	/**
	 * Parse and evaluate.
	 * 
	 * @param rEngine
	 *            an {@link REngine} instance
	 * @param cmd
	 *            an R command
	 * @return a {@link REXP}
	 * @throws REngineException
	 */
	// Synchronized, as are assign and loadRScript: finalizers remove R variables from their own
	// thread, and an Rserve connection serves one request at a time.
	public static synchronized REXP parseAndEval(REngine rEngine, String cmd) throws REngineException
	{
		// Starts as REXPNull so the catch blocks can log a result even when evaluation threw
		// before assigning one.
		REXP rexpResult = new REXPNull();
		try
		{
			LOGGER.debug("parseAndEval({})", cmd);
			rexpResult = rEngine.parseAndEval(cmd);
			
			// Error in parseAndEval
			if (rexpResult.inherits("try-error"))
			{
				LOGGER.error("parseAndEval error = {}", rexpResult.toDebugString());
				
				// Resolve error message
				REXP rexpErrMessage = rEngine.parseAndEval("geterrmessage()");
				LOGGER.error("geterrmessage() =  {}", rexpErrMessage.toDebugString());
				
				// Throw error
				throw new REngineException(rEngine, !rexpErrMessage.isNull() && rexpErrMessage.isString() ? rexpErrMessage
						.asString() : rexpResult.toDebugString());
			}
			
			// Success
			LOGGER.debug("parseAndEval result = {}", rexpResult.toDebugString());
			return rexpResult;
			
		} catch (REngineException exception)
		{
			// This also catches the exception thrown just above, so a try-error is logged twice
			// before being rethrown.
			LOGGER.error("parseAndEval failed", exception);
			LOGGER.error("parseAndEval error = {}", rexpResult.toDebugString());
			throw exception;
		} catch (REXPMismatchException exception)
		{
			LOGGER.error("parseAndEval failed", exception);
			LOGGER.error("parseAndEval error = {}", rexpResult.toDebugString());
			throw new REngineException(rEngine, rexpResult.toDebugString(), exception);
		}
	}
	
	/**
	 * Safe eval.
	 * <p>
	 * Evaluates an R command wrapped in <code>try(..., silent = TRUE)</code>, so that an error in the command is
	 * reported as an {@link REngineException} by {@link #parseAndEval(REngine, String)}.
	 * 
	 * @param rEngine
	 *            an {@link REngine} instance
	 * @param cmd
	 *            an R command
	 * @return a {@link REXP}
	 * @throws REngineException
	 */
	public static REXP safeEval(REngine rEngine, String cmd) throws REngineException
	{
		// For example cmd "log(-1)" becomes "try(log(-1), silent = TRUE)"; silent keeps R from
		// printing the error.
		return parseAndEval(rEngine, String.format("%s(%s, silent = TRUE)", "try", cmd));
	}
}
