/*
 * Checks that the filter accepts names ending in .R or .r and rejects .Rd files and a bare R with
 * no extension.
 */
package org.util.r2.io;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class RFilenameFilterTest {
    @Test
    void acceptsRFilesOnly() {
        RFilenameFilter filter = new RFilenameFilter();
        assertTrue(filter.accept(new File("."), "util.R"));
        assertTrue(filter.accept(new File("."), "optional_numeric.r"));
        assertFalse(filter.accept(new File("."), "util.Rd"));
        // A name that is only R, with no dot and extension, is rejected.
        assertFalse(filter.accept(new File("."), "R"));
    }
}
