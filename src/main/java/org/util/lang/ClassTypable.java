/*
 * Single-method interface through which an object reports one Class as its value type.
 */
package org.util.lang;

/**
 * Tells the class of the values it handles.
 */
public interface ClassTypable {
    Class<?> getClassType();
}
