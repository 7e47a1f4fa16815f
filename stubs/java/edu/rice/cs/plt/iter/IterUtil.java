/*
 * Stand-in for the IterUtil of the edu.rice.cs.plt utilities, which no registry serves: only zip,
 * which pairs two iterables by position and stops at the shorter.
 */
package edu.rice.cs.plt.iter;

import com.google.common.collect.AbstractIterator;

import edu.rice.cs.plt.tuple.Pair;

import java.util.Iterator;

public class IterUtil {
    public static <T1, T2> Iterable<Pair<T1, T2>> zip(final Iterable<? extends T1> iter1, final Iterable<? extends T2> iter2) {
        return () -> new AbstractIterator<Pair<T1, T2>>() {
            private final Iterator<? extends T1> iterator1 = iter1.iterator();
            private final Iterator<? extends T2> iterator2 = iter2.iterator();

            @Override
            protected Pair<T1, T2> computeNext() {
                return iterator1.hasNext() && iterator2.hasNext() ? new Pair<T1, T2>(iterator1.next(), iterator2.next()) : endOfData();
            }
        };
    }
}
