/*
 * Stand-in for the Pair of the edu.rice.cs.plt utilities, which no registry serves: an immutable
 * pair with only the members this project calls.
 */
package edu.rice.cs.plt.tuple;

/**
 * Equality here is by identity, since equals and hashCode are not overridden, unlike the library
 * Pair, which compares both elements.
 */
public class Pair<T1, T2> {
    private final T1 first;
    private final T2 second;

    public Pair(T1 first, T2 second) {
        this.first = first;
        this.second = second;
    }

    public T1 first() {
        return first;
    }

    public T2 second() {
        return second;
    }
}
