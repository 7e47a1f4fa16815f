/*
 * Checks through GetBinaryType whether a file is an executable of a given binary type.
 */
package org.util.jna.platform.win32;

import com.sun.jna.ptr.IntByReference;

public class Kernel32ExtendUtils {
    /**
     * False when the file is not an executable or is of another binary type.
     */
    public static boolean isBinaryType(String path, int binaryType) {
        IntByReference type = new IntByReference();
        // The written type is read only after the call succeeds.
        return Kernel32Extend.INSTANCE.GetBinaryType(path, type) && type.getValue() == binaryType;
    }
}
