/*
 * Error raised when R_HOME is set but a required R binary is missing. It holds the environment, so
 * the message is built on demand from its R_HOME value.
 */
package org.util.r2.getter.unix.exception;

import net.sf.jga.fn.Visitor;

import org.util.r2.environment.REnvironment;
import org.util.r2.exception.RException;

public class RHomeBinaryNotFoundException extends RException {
    private final REnvironment rEnvironment;

    @Override
    public void accept(Visitor visitor) {
        // An RUnixExceptionVisitor gets the typed visit for this class, and other visitors fall
        // back to RException's dispatch.
        if (visitor instanceof RUnixExceptionVisitor) {
            ((RUnixExceptionVisitor) visitor).visit(this);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    public String getMessage() {
        return String.format("R_HOME environment variable '%s' is not a valid R binary", rEnvironment.getRHome().orNull());
    }

    public RHomeBinaryNotFoundException(REnvironment rEnvironment) {
        this.rEnvironment = rEnvironment;
    }

    public REnvironment getREnvironment() {
        return rEnvironment;
    }
}
