/*
 * Checked exception for package manager failures that either wraps a cause or carries a message.
 */
package org.util.r2.packages.exception;

public class RPackageException extends Exception {

    // Instance Variables

    private final Throwable cause;

    private final String message;

    // Constructors

    public RPackageException ( String message ) {
        // The cause is null, so getMessage returns this message.
        this ( null, message );
    }

    public RPackageException ( Throwable cause ) {
        // The message is empty; getMessage forwards the cause's message instead.
        this ( cause, "" );
    }

    // Inherited Methods

    @Override
    public String getMessage ( ) {
        // A non-null cause wins over the stored message, even when both were given.
        return cause != null ? cause.getMessage ( ) : message;
    }

    public RPackageException ( Throwable cause, String message ) {
        this.cause = cause;
        this.message = message;
    }

    @Override
    public Throwable getCause ( ) {
        return this.cause;
    }

}
