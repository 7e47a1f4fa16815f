/*
 * Fixed-message error for an unset R_HOME. RUnixExceptionVisitor callers reach its own visit
 * overload, and other visitors go through RException's dispatch.
 */
package org.util.r2.getter.unix.exception;

import net.sf.jga.fn.Visitor;

import org.util.r2.exception.RException;

public class RHomeNotFoundException extends RException {

    public RHomeNotFoundException() {
        super("set R_HOME environment variable to a valid R installation path");
    }

    @Override
    public void accept(Visitor visitor) {
        if (visitor instanceof RUnixExceptionVisitor) {
            ((RUnixExceptionVisitor) visitor).visit(this);
        } else {
            super.accept(visitor);
        }
    }
}
