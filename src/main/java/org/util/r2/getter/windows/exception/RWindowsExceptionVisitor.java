package org.util.r2.getter.windows.exception;

import org.util.r2.exception.RExceptionVisitor;

/**
 * {@link RExceptionVisitor} interface for R Windows exceptions.
 *
 */
public interface RWindowsExceptionVisitor extends RExceptionVisitor {

  /**
   * {@link RHomeArchitectureMismatchException}.
   *
   * @param rHomeArchitectureMismatchException
   *          {@link RHomeArchitectureMismatchException}
   */
  void visit(RHomeArchitectureMismatchException rHomeArchitectureMismatchException);

  /**
   * {@link RRegistryArchitectureMismatchException}.
   *
   * @param rRegistryArchitectureMismatchException
   *          {@link RRegistryArchitectureMismatchException}
   */
  void visit(RRegistryArchitectureMismatchException rRegistryArchitectureMismatchException);

}
