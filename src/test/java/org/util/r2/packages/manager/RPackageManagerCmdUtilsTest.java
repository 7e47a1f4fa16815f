/*
 * Checks that the R command builders escape quotes and backslashes so each value stays inside its
 * single-quoted R string. A package name's backslash is doubled and its quote escaped, while the
 * library path keeps its doubled backslashes and only its quote is escaped.
 */
package org.util.r2.packages.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RPackageManagerCmdUtilsTest {
    @Test
    void packageNamesAndLibraryPathsAreEscapedInsideTheirQuotes() {
        // the library path is read as R prints it, its backslashes already escaped
        assertEquals("remove.packages('a\\'b\\\\c', lib = 'C:\\\\it\\'s')", RPackageManagerCmdUtils.removePackageCmd("a'b\\c", "C:\\\\it's"));
        // Only the start of these commands is compared, leaving their remaining arguments free.
        assertTrue(RPackageManagerCmdUtils.installPackageCmd("a'b", "/lib", "http://repo").startsWith("install.packages('a\\'b', lib = '/lib', repos = 'http://repo', type = "));
        assertTrue(RPackageManagerCmdUtils.isPackageInstalledCmd("a'b", "/lib").startsWith("is.element(el = 'a\\'b', "));
    }
}
