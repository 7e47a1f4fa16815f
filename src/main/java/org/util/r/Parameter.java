/*
 * Contract for anything that renders itself as R argument text from given objects.
 */
package org.util.r;

public interface Parameter {
    public String evaluate(Object... objects);
}
