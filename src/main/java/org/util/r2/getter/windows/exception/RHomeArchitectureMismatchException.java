/*
 * Signals that R_HOME does not point to an R build matching the running JVM's bit width, keeping
 * the R environment so the message can read R_HOME when asked. A Windows-specific visitor gets a
 * typed callback, and any other visitor falls back to the base exception's handling.
 */
package org.util.r2.getter.windows.exception;

import net.sf.jga.fn.Visitor;

import org.util.lang.JavaArchitectureConstants;
import org.util.r2.environment.REnvironment;
import org.util.r2.exception.RException;

/**
 * {@link RException} thrown if R_HOME is not R 32 / 64 bit.
 *
 */
public class RHomeArchitectureMismatchException extends RException {

  /**
   * R environment to access R_HOME environment variable.
   */
  private final REnvironment rEnvironment;

  @Override
  public void accept(final Visitor visitor) {
    // Double dispatch: a RWindowsExceptionVisitor has a visit overload for this type, so it is
    // called directly; any other visitor is passed to RException's accept.
    if (visitor instanceof RWindowsExceptionVisitor) {
      ((RWindowsExceptionVisitor) visitor).visit(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  public String getMessage() {
    // The message is built on each call, so it shows R_HOME as the environment reports it then; if
    // R_HOME is absent, orNull gives null and the message shows "null".
    return String
        .format("R_HOME environment variable '%s' is not a valid %s bit R binary", //
            rEnvironment.getRHome().orNull(), JavaArchitectureConstants.JAVA_ARCHITECTURE);
  }

  /**
   * Constructor.
   */
  public RHomeArchitectureMismatchException(final REnvironment rEnvironment) {
    this.rEnvironment = rEnvironment;
  }

  public REnvironment getREnvironment() {
    return rEnvironment;
  }

}
