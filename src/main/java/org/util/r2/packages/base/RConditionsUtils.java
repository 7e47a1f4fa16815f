/*
 * Wraps an R command string in R condition-handling code and returns the source text for tryCatch
 * or withCallingHandlers. Handler bodies are inserted verbatim. The default handlers print the
 * condition message with cat and then return the condition object. A caller evaluating that text
 * therefore gets the warning or error as the value rather than an R-level failure.
 */
package org.util.r2.packages.base;

public class RConditionsUtils {

  public static final String CAT_WARNING_MESSAGE = "cat(warning$message); warning";

  public static final String CAT_ERROR_MESSAGE = "cat(error$message); error";

  public static String tryCatch(final String cmd) {
    return tryCatch(cmd, CAT_WARNING_MESSAGE, CAT_ERROR_MESSAGE);
  }

  public static String tryCatch(final String cmd, final String warningHandlerCmd, final String errorHandlerCmd) {
    return String.format("tryCatch( %s, warning = function(warning) { %s }, error = function(error) { %s })", cmd, warningHandlerCmd, errorHandlerCmd);
  }

  public static String tryCatchError(final String cmd, final String errorHandlerCmd) {
    return String.format("tryCatch( %s, error = function(error) { %s })", cmd, errorHandlerCmd);
  }

  public static String tryCatchWarning(final String cmd, final String warningHandlerCmd) {
    return String.format("tryCatch( %s, warning = function(warning) { %s })", cmd, warningHandlerCmd);
  }

  /**
   * Unlike tryCatch, withCallingHandlers runs a handler and then lets the condition carry on, so a
   * warning handler here does not end the command. The braces let cmd hold several statements.
   */
  public static String withCallingHandlers(final String cmd, final String warningHandlerCmd, final String errorHandlerCmd) {
    return String.format("withCallingHandlers({%s}, warning = function(warning) { %s }, error = function(error) { %s })", cmd, warningHandlerCmd, errorHandlerCmd);
  }

}
