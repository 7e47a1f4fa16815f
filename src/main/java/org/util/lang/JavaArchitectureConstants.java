/*
 * Derives bitness flags from the sun.arch.data.model system property. When the JVM does not set
 * that property, both flags are false.
 */
package org.util.lang;

public class JavaArchitectureConstants {
    /**
     * The JVM's bitness as text, "32" or "64".
     */
    public static final String JAVA_ARCHITECTURE = System.getProperty("sun.arch.data.model");

    public static final boolean IS_32_BIT_JAVA_ARCHITECTURE = "32".equals(JAVA_ARCHITECTURE);

    public static final boolean IS_64_BIT_JAVA_ARCHITECTURE = "64".equals(JAVA_ARCHITECTURE);
}
