/*
 * Reads and extends the PATH of the running process. On Windows both steps go through kernel32,
 * because System.getenv keeps the environment as it was when the JVM started.
 */
package org.util.lang.environment.path;

import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Kernel32Util;

import java.io.File;

import org.apache.commons.lang3.SystemUtils;

public class PathUtils {
    /**
     * On Windows the running process's PATH is read, so that it shows what appendPath changed.
     */
    public static String getPath() {
        return SystemUtils.IS_OS_WINDOWS ? Kernel32Util.getEnvironmentVariable("PATH") : System.getenv("PATH");
    }

    /**
     * Appends the path to the running process's PATH, so that libraries loaded afterwards find
     * their dependencies there; Windows only.
     */
    public static void appendPath(String path) {
        // The new entry goes last, after File.pathSeparator; for example, X plus Y gives X;Y on
        // Windows.
        Kernel32.INSTANCE.SetEnvironmentVariable("PATH", String.format("%s%s%s", getPath(), File.pathSeparator, path));
    }
}
