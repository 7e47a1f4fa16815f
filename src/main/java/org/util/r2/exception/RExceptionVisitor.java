/*
 * Visitor with one typed callback for each core R exception class.
 */
package org.util.r2.exception;

import net.sf.jga.fn.Visitor;

public interface RExceptionVisitor extends Visitor {

    void visit(RException exception);

    void visit(RNotFoundException exception);
}
