/*
 * Checks module loading in the live session. It tests the util module the base class loaded once,
 * and a built module that loads its nested modules, then its packages, then its scripts. A module
 * whose nested module needs a missing package is not enabled and runs none of its scripts.
 */
package org.util.r2.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.util.r.packages.rutils.RUtils;
import org.util.r2.AbstractRserveTest;
import org.util.r2.packages.RPackageModel;
import org.util.r2.packages.RUtilPackages;
import org.util.r2.rengine.REngineUtils;

class RModuleTest extends AbstractRserveTest {
    @Test
    void utilModuleLoadsRUtilsAndItsScripts() throws Exception {
        assertTrue(RUtilModules.UTIL.isEnabled());
        // The base class loaded the module once, so exactly one change, the enabled property, was
        // recorded.
        assertEquals(1, utilModuleEvents.size());
        assertEquals(RModule.PROPERTY_ENABLED, utilModuleEvents.get(0).getPropertyName());
        assertTrue(RUtilPackages.R_UTILS.isLoaded(rEngine));
        assertTrue(RUtils.tempvar(rEngine, "x").startsWith("x"));
        RUtilModules.UTIL.load();
        // Loading a module that is already enabled fires no further change.
        assertEquals(1, utilModuleEvents.size());
    }

    @Test
    void moduleLoadsNestedModulesThenItsPackagesAndScripts(@TempDir Path folder) throws Exception {
        // The script records whether SpatialPoints exists. This is true only if the nested module
        // loaded sp before the script ran.
        Path script = Files.writeString(folder.resolve("module.R"), "moduleScript <- exists('SpatialPoints')\n");
        RModule nested = RModuleBuilder.getRModuleBuilder().name("nested").packages(new RPackageModel("sp", "rEnginePackageManager")).build();
        RModule module = RModuleBuilder.getRModuleBuilder().name("module").modules(nested).scripts(List.of(script.toString())).build();
        module.load();
        assertTrue(nested.isEnabled());
        assertTrue(module.isEnabled());
        assertTrue(REngineUtils.isParseAndEval(rEngine, "moduleScript"));
    }

    @Test
    void moduleWithAMissingPackageIsNotEnabled(@TempDir Path folder) throws Exception {
        Path script = Files.writeString(folder.resolve("never.R"), "neverLoaded <- TRUE\n");
        // The package cannot be loaded, so the nested module fails to enable.
        RModule missing = RModuleBuilder.getRModuleBuilder().name("missing").packages(new RPackageModel("notInstalledPackage", "rEnginePackageManager")).build();
        RModule module = RModuleBuilder.getRModuleBuilder().name("module").modules(missing).scripts(List.of(script.toString())).build();
        module.load();
        assertFalse(missing.isEnabled());
        assertFalse(module.isEnabled());
        // The script never ran, because the outer module stops once a nested module fails.
        assertFalse(REngineUtils.isParseAndEval(rEngine, "exists('neverLoaded')"));
    }
}
