/*
 * Checks that each exception's accept calls the most specific visit method a visitor offers, and
 * falls back to the generic visit for a plain visitor.
 */
package org.util.r2.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.sf.jga.fn.Visitable;
import net.sf.jga.fn.Visitor;

import org.junit.jupiter.api.Test;
import org.util.r2.getter.unix.exception.RHomeBinaryNotFoundException;
import org.util.r2.getter.unix.exception.RHomeNotFoundException;
import org.util.r2.getter.unix.exception.RUnixExceptionVisitor;

class RExceptionVisitorTest {
    /**
     * JUnit makes a new test instance for each test, so each test starts with an empty list.
     */
    private final List<String> visits = new ArrayList<>();

    /**
     * Overrides every visit overload, so a visit reaching the generic one would show up as the
     * text Visitable.
     */
    private final RUnixExceptionVisitor unixVisitor = new RUnixExceptionVisitor() {
        public void visit(Visitable visitable) { visits.add("Visitable"); }
        public void visit(RException exception) { visits.add("RException"); }
        public void visit(RNotFoundException exception) { visits.add("RNotFoundException"); }
        public void visit(RHomeBinaryNotFoundException exception) { visits.add("RHomeBinaryNotFoundException"); }
        public void visit(RHomeNotFoundException exception) { visits.add("RHomeNotFoundException"); }
    };

    @Test
    void eachExceptionReachesItsOwnVisit() {
        new RHomeNotFoundException().accept(unixVisitor);
        new RHomeBinaryNotFoundException(null).accept(unixVisitor);
        new RNotFoundException().accept(unixVisitor);
        new RException("x").accept(unixVisitor);
        // The order of the calls above matches this list, and Visitable never appears, so each
        // exception chose its own overload.
        assertEquals(List.of("RHomeNotFoundException", "RHomeBinaryNotFoundException", "RNotFoundException", "RException"), visits);
    }

    @Test
    void plainVisitorGetsTheGenericVisit() {
        // A lambda gives only the generic visit, which records the class name of each exception
        // passed to it.
        Visitor visitor = visitable -> visits.add(visitable.getClass().getSimpleName());
        new RHomeNotFoundException().accept(visitor);
        new RNotFoundException().accept(visitor);
        assertEquals(List.of("RHomeNotFoundException", "RNotFoundException"), visits);
    }
}
