/*
 * Contract for objects that report a name, used by NamedUtils.toNames.
 */
package org.util.object;

/**
 * Something known by a name.
 */
public interface Named {
    String getName();
}
