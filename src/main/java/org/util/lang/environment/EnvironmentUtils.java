/*
 * Reads one environment variable of the process through System.getenv.
 */
package org.util.lang.environment;

public class EnvironmentUtils {
    /**
     * Null when the variable is unset.
     */
    public static String getEnv(String name) {
        return System.getenv(name);
    }
}
