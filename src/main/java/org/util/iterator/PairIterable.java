/*
 * Zips two iterables into position-matched pairs through IterUtil, widening the element types to A
 * and B.
 */
package org.util.iterator;

import edu.rice.cs.plt.iter.IterUtil;
import edu.rice.cs.plt.tuple.Pair;

public class PairIterable {
    /**
     * Pairs the elements by position and stops at the shorter iterable.
     */
    public static <A, B> Iterable<Pair<A, B>> makePairIterable(Iterable<? extends A> firsts, Iterable<? extends B> seconds) {
        return IterUtil.zip(firsts, seconds);
    }
}
