/*
 * Builds the path of the native JRI library file inside the folder chosen by
 * RJavaPackageArchitectureUtils, using jri.dll on Windows and libjri.so on Unix; other systems
 * throw UnsupportedOperationException.
 */
package org.util.r2.packages.rengine.rjava;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.SystemUtils;

public class RJavaPackageLibraryUtils
{

    public static String getRJavaPackageLibraryPath(String rJavaArchitecturePath)
    {
        String rJavaPackageLibraryPath;

        if (SystemUtils.IS_OS_WINDOWS)
        {
            rJavaPackageLibraryPath = FilenameUtils.concat(rJavaArchitecturePath, "jri.dll");
        }
        else if (SystemUtils.IS_OS_UNIX)
        {
            rJavaPackageLibraryPath = FilenameUtils.concat(rJavaArchitecturePath, "libjri.so");
        }
        else
        {
            throw new UnsupportedOperationException();
        }

        return rJavaPackageLibraryPath;
    }

}
