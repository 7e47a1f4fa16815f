/*
 * Signals that the R entry in the Windows registry does not match the running JVM's bit width,
 * keeping the registry location for the message. Like the R_HOME variant, it routes a
 * Windows-specific visitor to its typed visit and any other visitor to the base exception.
 */
package org.util.r2.getter.windows.exception;

import net.sf.jga.fn.Visitor;

import org.util.lang.JavaArchitectureConstants;
import org.util.r2.exception.RException;
import org.util.r2.windows.registry.RRegistry;
import org.util.r2.windows.registry.RRegistryUtils;

/**
 * {@link RException} thrown if Windows Registry is not R 32 / 64 bit.
 *
 */
public class RRegistryArchitectureMismatchException extends RException {

  /**
   * R Windows registry invalid.
   */
  private final RRegistry rRegistry;

  @Override
  public void accept(final Visitor visitor) {
    if (visitor instanceof RWindowsExceptionVisitor) {
      ((RWindowsExceptionVisitor) visitor).visit(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  public String getMessage() {
    // RRegistryUtils turns the registry root into a hive name, which is joined to the key path by
    // one backslash (the doubled backslash in the Java literal is a single character), followed by
    // the JVM architecture.
    return String
        .format("Registry '%s\\%s' is not a valid %s bit R binary", //
            RRegistryUtils.getHKEYName(rRegistry.getRoot()), rRegistry.getKey(), //
            JavaArchitectureConstants.JAVA_ARCHITECTURE);
  }

  /**
   * Constructor.
   */
  public RRegistryArchitectureMismatchException(final RRegistry rRegistry) {
    this.rRegistry = rRegistry;
  }

  public RRegistry getRRegistry() {
    return rRegistry;
  }

}
