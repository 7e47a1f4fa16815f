/*
 * Picks the R locator for the running OS from the commons-lang SystemUtils flags.
 */
package org.util.r2.getter;

import org.apache.commons.lang3.SystemUtils;
import org.util.r2.getter.unix.RUnixGetter;
import org.util.r2.getter.windows.RWindowsGetter;

public class RGetterUtils {

    public static RGetter getRGetter() {
        if (SystemUtils.IS_OS_WINDOWS) {
            return new RWindowsGetter();
        } else if (SystemUtils.IS_OS_UNIX) {
            return new RUnixGetter();
        } else {
            // An OS that is neither Windows nor Unix-like gets no locator.
            throw new UnsupportedOperationException();
        }
    }
}
