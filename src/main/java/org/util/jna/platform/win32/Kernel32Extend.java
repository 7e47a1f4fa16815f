/*
 * JNA binding of kernel32's GetBinaryType, loaded once into INSTANCE with jna's default Win32
 * options.
 */
package org.util.jna.platform.win32;

import com.sun.jna.Native;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

/**
 * kernel32 functions that jna-platform's Kernel32 lacks; Windows only.
 */
public interface Kernel32Extend extends StdCallLibrary {
    Kernel32Extend INSTANCE = Native.load("kernel32", Kernel32Extend.class, W32APIOptions.DEFAULT_OPTIONS);

    boolean GetBinaryType(String lpApplicationName, IntByReference lpBinaryType);

    /**
     * Values that GetBinaryType writes into lpBinaryType; Kernel32ExtendUtils.isBinaryType
     * compares against them.
     */
    interface BinaryTypes {
        int SCS_32BIT_BINARY = 0;
        int SCS_64BIT_BINARY = 6;
    }
}
