/*
 * Maps rJava's jri folder to the folder that holds the native JRI library for the running OS and
 * JVM. On Windows it picks a subfolder by JVM bitness; on Unix it uses the jri folder itself.
 */
package org.util.r2.packages.rengine.rjava;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.SystemUtils;
import org.util.lang.JavaArchitectureConstants;

public class RJavaPackageArchitectureUtils {

    public static String getRJavaPackageArchitecturePath(String jriPath) {
        String rJavaPackageArchitecturePath;

        // Other operating systems throw UnsupportedOperationException, and so does a Windows JVM
        // that is neither 32-bit nor 64-bit.
        if (SystemUtils.IS_OS_WINDOWS) {
            if (JavaArchitectureConstants.IS_32_BIT_JAVA_ARCHITECTURE) {
                rJavaPackageArchitecturePath = FilenameUtils.concat(jriPath, "i386");
            } else if (JavaArchitectureConstants.IS_64_BIT_JAVA_ARCHITECTURE) {
                rJavaPackageArchitecturePath = FilenameUtils.concat(jriPath, "x64");
            } else {
                throw new UnsupportedOperationException();
            }
        } else if (SystemUtils.IS_OS_UNIX) {
            rJavaPackageArchitecturePath = jriPath;
        } else {
            throw new UnsupportedOperationException();
        }

        return rJavaPackageArchitecturePath;
    }

}
