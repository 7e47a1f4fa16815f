/*
 * Tells whether a path names an existing directory; a plain file gives false.
 */
package org.util.io;

import java.io.File;

public class DirectoryUtils {
    public static boolean isDirectoryExist(String path) {
        return new File(path).isDirectory();
    }
}
