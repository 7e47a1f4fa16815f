/*
 * Extends the core R exception visitor with callbacks for the two Unix R_HOME errors.
 */
package org.util.r2.getter.unix.exception;

import org.util.r2.exception.RExceptionVisitor;

public interface RUnixExceptionVisitor extends RExceptionVisitor {

    void visit(RHomeBinaryNotFoundException exception);

    void visit(RHomeNotFoundException exception);
}
