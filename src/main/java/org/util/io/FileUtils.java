/*
 * Tells whether a path names an existing regular file; a directory gives false.
 */
package org.util.io;

import java.io.File;

public class FileUtils {
    public static boolean isFileExist(String path) {
        return new File(path).isFile();
    }
}
