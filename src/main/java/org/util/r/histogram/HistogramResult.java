/*
 * Wraps the breaks and counts returned by an R histogram call, read from the first two elements of
 * its result list; the class count is the number of counts.
 */
package org.util.r.histogram;

import lombok.SneakyThrows;

import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REXPInteger;
import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.RList;

public class HistogramResult {
    public HistogramResult(final REXP rexp) throws REXPMismatchException {
        this(rexp.asList());
    }

    @SneakyThrows
    public HistogramResult(final RList result) {
        setBreaks(((REXP) result.elementAt(0)).asDoubles());
        setCounts(((REXPInteger) result.elementAt(1)).asIntegers());
    }

    private double[] breaks;

    public double[] getBreaks() {
        return breaks;
    }

    private void setBreaks(final double[] breaks) {
        this.breaks = breaks;
    }

    public int getClasses() {
        return counts.length;
    }

    private int[] counts;

    public int[] getCounts() {
        return counts;
    }

    private void setCounts(final int[] counts) {
        this.counts = counts;
    }

    /**
     * Zero-length arrays give zero classes.
     */
    public HistogramResult() {
        breaks = new double[] {};
        counts = new int[] {};
    }

    public static HistogramResult EMPTY = new HistogramResult();
}
