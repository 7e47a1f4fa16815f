/*
 * Wraps text in single or double quotes with String.format. A null value gives the word null
 * inside the quotes.
 */
package org.util.lang.string;

public class StringUtils {
    /**
     * Wraps the value in single quotes, e.g. a gives 'a'; quotes inside are left as they are.
     */
    public static String getQuoted(String value) {
        return String.format("'%s'", value);
    }

    public static String getDoubleQuoted(String value) {
        return String.format("\"%s\"", value);
    }
}
