/*
 * Base unchecked R error that dispatches visitors: an RExceptionVisitor gets its typed
 * visit(RException) overload, and any other Visitor gets its generic visit.
 */
package org.util.r2.exception;

import net.sf.jga.fn.Visitable;
import net.sf.jga.fn.Visitor;

public class RException extends RuntimeException implements Visitable {

    public RException() {
        super();
    }

    public RException(String message) {
        super(message);
    }

    @Override
    public void accept(Visitor visitor) {
        if (visitor instanceof RExceptionVisitor) {
            ((RExceptionVisitor) visitor).visit(this);
        } else {
            visitor.visit(this);
        }
    }
}
