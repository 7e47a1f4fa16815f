/*
 * Fixed-message error for when no R installation is found. Its override makes RExceptionVisitor
 * callers reach visit(RNotFoundException) instead of the inherited visit(RException).
 */
package org.util.r2.exception;

import net.sf.jga.fn.Visitor;

public class RNotFoundException extends RException {

    public RNotFoundException() {
        super("R binary not found");
    }

    @Override
    public void accept(Visitor visitor) {
        if (visitor instanceof RExceptionVisitor) {
            ((RExceptionVisitor) visitor).visit(this);
        } else {
            super.accept(visitor);
        }
    }
}
