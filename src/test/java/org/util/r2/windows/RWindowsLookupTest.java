/*
 * Checks version ordering, the joining of registry keys, hive names and the Rscript path for an
 * architecture. None of these reads the registry itself.
 */
package org.util.r2.windows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.jna.platform.win32.WinReg;

import org.junit.jupiter.api.Test;
import org.util.application.version.DefaultVersionComparator;
import org.util.r2.windows.architecture.RArchitectureUtils;
import org.util.r2.windows.registry.RRegistryUtils;

/**
 * The pure pieces of the Windows lookup, which run on any system.
 */
class RWindowsLookupTest {
    @Test
    void versionsCompareByNumericParts() {
        DefaultVersionComparator comparator = new DefaultVersionComparator();
        // Parts compare as numbers, not text, so 10 beats 9 and 4.10 is newer than 4.9. A missing
        // part counts as 0, so 4.2.0 equals 4.2. Results are exactly -1, 0 or 1.
        assertEquals(1, comparator.compare("4.3.1", "4.2"));
        assertEquals(1, comparator.compare("4.10", "4.9"));
        assertEquals(0, comparator.compare("4.2.0", "4.2"));
        assertEquals(-1, comparator.compare("3.6.3", "4.2"));
    }

    @Test
    void registryKeysAndPaths() {
        assertEquals("Software\\R-core\\R\\4.2.2", RRegistryUtils.joinKeys("Software", "R-core", "R", "4.2.2"));
        assertEquals("HKEY_CURRENT_USER", RRegistryUtils.getHKEYName(WinReg.HKEY_CURRENT_USER));
        // HKEY_USERS has no name here and throws.
        assertThrows(UnsupportedOperationException.class, () -> RRegistryUtils.getHKEYName(WinReg.HKEY_USERS));
        // The Rscript path is built with '/' and the x64 folder, whatever the host system.
        assertEquals("/R/bin/x64/Rscript.exe", RArchitectureUtils.getRScriptArchitectureBinaryPath("/R"));
    }
}
