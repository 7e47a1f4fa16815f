/*
 * Trims trailing separators of both styles. A name made only of separators, such as /, becomes
 * empty.
 */
package org.util.io;

import com.google.common.base.CharMatcher;

public class FileNameUtils {
    /**
     * Strips trailing '/' and '\' separators, e.g. /usr/lib/R/ gives /usr/lib/R.
     */
    public static String removeTrailingSeparator(String fileName) {
        return CharMatcher.anyOf("/\\").trimTrailingFrom(fileName);
    }
}
