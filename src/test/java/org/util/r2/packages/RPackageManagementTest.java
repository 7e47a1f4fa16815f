/*
 * Integration tests of R package handling against the engine that AbstractRserveTest provides and
 * a local package repository. They cover package models installing, updating, loading and removing
 * themselves, dependency lookup through the plain, engine and Bioconductor managers, the choice of
 * manager by which beans exist, module installs and event relaying. Rscript builds the repository
 * once before all tests. Before each test, alpha and beta are removed from R_LIBS_USER, so every
 * test starts with neither installed. Messages go to packageOutput, which the assertions read back
 * as UTF-8 text.
 */
package org.util.r2.packages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyChangeEvent;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.util.r2.AbstractRserveTest;
import org.util.r2.R;
import org.util.r2.command_line.cmd.RCmdUtils;
import org.util.r2.module.RModule;
import org.util.r2.module.RModuleBuilder;
import org.util.r2.module.RModuleUtils;
import org.util.r2.packages.caching.RPackageCache;
import org.util.r2.packages.caching.RPackageCacheBuilder;
import org.util.r2.packages.caching.RPackageCacheUtils;
import org.util.r2.packages.exception.RPackageException;
import org.util.r2.packages.manager.DefaultRPackageManager;
import org.util.r2.packages.manager.RPackageManager;
import org.util.r2.packages.manager.RPackageManagerConstants;
import org.util.r2.packages.manager.RPackageManagerUtils;
import org.util.r2.packages.manager.bioconductor.BioconductorPackageManager;
import org.util.r2.packages.manager.rengine.REnginePackageManager;
import org.util.r2.property.RProperty;
import org.util.r2.rengine.REngineUtils;
import org.util.spring.BeanProvider;

/**
 * Runs against the local CRAN stand-in built from stubs/cran; alpha and beta are installed in
 * R_LIBS_USER and removed again.
 */
class RPackageManagementTest extends AbstractRserveTest {
    /**
     * CRAN_REPOSITORY must be a file URI for Path.of to accept it. The same directory is handed to
     * the build script and used for source installs.
     */
    private static final Path REPOSITORY = Path.of(URI.create(RPackageManagerConstants.CRAN_REPOSITORY));

    private final ByteArrayOutputStream packageOutput = new ByteArrayOutputStream();

    /**
     * Runs an R command through the configured Rscript and returns its output. Every 'LIB' in the
     * command is first replaced by the R_LIBS_USER property, so commands can target the user
     * library. The replacement is textual, so 'LIB' must not appear anywhere else in a command.
     */
    private static String rscript(String cmd) throws Exception {
        R r = BeanProvider.getBean("R", R.class);
        return RCmdUtils.executeRCmd(r.getScriptBinaryPath(), cmd.replace("LIB", r.getProperty(RProperty.R_LIBS_USER)));
    }

    /**
     * Installs alpha 1.0 from the tarball under old/ with repos = NULL, so nothing is fetched. The
     * tests then expect this alpha to be reported as updatable.
     */
    private static void installOldAlpha() throws Exception {
        rscript(String.format("install.packages('%s', repos = NULL, type = 'source', lib = 'LIB')", REPOSITORY.resolve("old/alpha_1.0.tar.gz")));
    }

    @BeforeAll
    static void buildRepository() throws Exception {
        // The build's output goes to this JVM's console through inheritIO. A nonzero exit fails
        // the setup of the whole class.
        Process build = new ProcessBuilder(System.getenv("R_HOME") + "/bin/Rscript", "stubs/cran/build.R", REPOSITORY.toString()).inheritIO().start();
        assertEquals(0, build.waitFor());
    }

    @AfterAll
    static void removeTestPackages() throws Exception {
        // Each package is removed only if it is in the user library, so this does nothing on a
        // clean library. beta goes first, before alpha, which it depends on (see the dependency
        // test).
        rscript("for (p in c('beta', 'alpha')) if (p %in% rownames(installed.packages(lib.loc = 'LIB'))) remove.packages(p, lib = 'LIB')");
    }

    @BeforeEach
    void startWithoutTestPackages() throws Exception {
        // Reusing the cleanup means a test that failed midway leaves no package behind for the
        // next one.
        removeTestPackages();
    }

    private String packageOutput() {
        return packageOutput.toString(StandardCharsets.UTF_8);
    }

    @Test
    void packageModelsInstallUpdateLoadAndRemove() throws Exception {
        // The cache hands out one instance per name. Repeated get calls and getCachedRPackages
        // return the same objects, in the order of the names given.
        RPackageCache cache = RPackageCacheBuilder.getRPackageCache();
        RPackage alpha = cache.get("alpha");
        assertSame(alpha, cache.get("alpha"));
        List<RPackage> packages = RPackageCacheUtils.getCachedRPackages(cache, List.of("alpha", "beta"));
        assertSame(alpha, packages.get(0));
        RPackage beta = packages.get(1);

        // alpha is installed outside its model, yet isInstalled and isUpdatable see it, so these
        // are not values fixed when the model was created.
        installOldAlpha();
        assertTrue(alpha.isInstalled());
        assertTrue(alpha.isUpdatable());

        List<PropertyChangeEvent> events = new ArrayList<>();
        beta.addPropertyChangeListener(events::add);
        assertFalse(beta.isInstalled());
        beta.install(packageOutput);
        // install fires its events in this order: 'installing' twice, then 'installed' with new
        // value true, then 'dependenciesInstalled'. A listener must expect 'installing' more than
        // once.
        assertEquals(List.of("installing", "installing", "installed", "dependenciesInstalled"), events.stream().map(PropertyChangeEvent::getPropertyName).collect(Collectors.toList()));
        assertEquals(true, events.get(2).getNewValue());
        // Only the first and last lines are checked; the text between them comes from R.
        assertTrue(packageOutput().startsWith("Installing R package 'beta'\n"), packageOutput());
        assertTrue(packageOutput().endsWith("R package 'beta' succesfully installed\n"), packageOutput());

        beta.load(rEngine);
        assertTrue(beta.isLoaded(rEngine));
        // beta(1) evaluating to 4 in the engine shows that load made the package's function
        // reachable.
        assertEquals(4.0, REngineUtils.parseAndEval(rEngine, "beta(1)").asDouble());
        beta.unload(rEngine);
        assertFalse(beta.isLoaded(rEngine));
        // Unloading a package that is not loaded throws rather than doing nothing.
        assertThrows(RPackageException.class, () -> beta.unload(rEngine));

        // remove appends to the same buffer, so only the end of the output is compared.
        beta.remove(packageOutput);
        assertTrue(packageOutput().endsWith("Removing R package 'beta'\nR package 'beta' succesfully removed\n"), packageOutput());
        assertFalse(beta.isInstalled());
    }

    @Test
    void dependenciesComeFromTheRepository() throws Exception {
        RPackageManager rPackageManager = BeanProvider.getBean("rPackageManager", RPackageManager.class);
        RPackageManager rEnginePackageManager = BeanProvider.getBean("rEnginePackageManager", RPackageManager.class);
        // Both managers read beta's dependencies from the repository and list only those not
        // installed. Setup removed alpha, so it is the one entry.
        assertEquals(List.of("alpha"), rPackageManager.getUninstalledPackageDependencies("beta"));
        assertEquals(List.of("alpha"), rEnginePackageManager.getUninstalledPackageDependencies("beta"));

        // The model names its manager by bean name. After installDependencies, alpha is installed
        // at the repository's version, so neither manager calls it updatable and beta has no
        // uninstalled dependency left.
        new RPackageModel("beta", "rEnginePackageManager").installDependencies(packageOutput);
        assertTrue(packageOutput().endsWith("R package 'beta' dependencies succesfully installed\n"), packageOutput());
        assertTrue(rPackageManager.isPackageInstalled("alpha"));
        assertFalse(rEnginePackageManager.isPackageUpdatable("alpha"));
        assertFalse(rPackageManager.isPackageUpdatable("alpha"));
        assertEquals(List.of(), rPackageManager.getUninstalledPackageDependencies("beta"));
    }

    @Test
    void packageMissingFromTheRepositoryFails() {
        // gamma is absent from the repository. The failure is thrown as an RPackageException and
        // also written as the last output line, with the same text.
        RPackageException exception = assertThrows(RPackageException.class, () -> new RPackageModel("gamma", "rEnginePackageManager").install(packageOutput));
        assertEquals("R package 'gamma' installation failed", exception.getMessage());
        assertTrue(packageOutput().endsWith("R package 'gamma' installation failed\n"), packageOutput());
    }

    @Test
    void utilPackagesAreInstalledAndCurrent() throws Exception {
        // These check the library's own utility packages in the test R and need nothing from the
        // repository.
        assertTrue(RUtilPackages.R_UTILS.isInstalled());
        assertTrue(RUtilPackages.R_UTILS.isDependenciesInstalled());
        assertFalse(RUtilPackages.R_UTILS.isUpdatable());
    }

    @Test
    void managersAreChosenByTheEngineBean() {
        // With the engine bean present, the general lookup gives the engine manager. Installs
        // named by 'rEnginePackageManager' still go through DefaultRPackageManager, while the
        // Bioconductor name keeps its own manager.
        assertTrue(RPackageManagerUtils.getSuitableRPackageManager() instanceof REnginePackageManager);
        assertTrue(RPackageManagerUtils.getSuitableRPackageManager("rEnginePackageManager") instanceof REnginePackageManager);
        assertTrue(RPackageManagerUtils.getSuitableInstallRPackageManager("rEnginePackageManager") instanceof DefaultRPackageManager);
        assertTrue(RPackageManagerUtils.getSuitableInstallRPackageManager("bioconductorPackageManager") instanceof BioconductorPackageManager);
        // Creating a new context switches BeanProvider to it, as the finally shows by switching
        // back. That context has no engine bean, so the default manager is chosen. Restoring the
        // test's context matters to every later test.
        try (AnnotationConfigApplicationContext withoutEngine = newContext()) {
            assertTrue(RPackageManagerUtils.getSuitableRPackageManager() instanceof DefaultRPackageManager);
        } finally {
            context.getBean(BeanProvider.class).setApplicationContext(context);
        }
    }

    @Test
    void bioconductorManagerWorksWithoutItsServers() throws Exception {
        RPackageManager bioconductor = BeanProvider.getBean("bioconductorPackageManager", RPackageManager.class);
        // These two checks read only the local library.
        assertTrue(bioconductor.isPackageInstalled("R.utils"));
        assertTrue(bioconductor.isPackageDependenciesInstalled("R.utils"));

        // Points Bioconductor's config at a local YAML file. %2$s reuses the second argument, so
        // both BioC_mirror and the CRAN repo become CRAN_REPOSITORY.
        REngineUtils.parseAndEval(rEngine, String.format("options(BIOCONDUCTOR_CONFIG_FILE = '%s', BioC_mirror = '%s', repos = c(CRAN = '%2$s'))", //
                Path.of("stubs/bioconductor/config.yaml").toUri(), RPackageManagerConstants.CRAN_REPOSITORY));
        assertEquals(List.of("alpha"), bioconductor.getUninstalledPackageDependencies("beta"));
        installOldAlpha();
        assertTrue(bioconductor.isPackageUpdatable("alpha"));
        bioconductor.removePackage("alpha", packageOutput);
        assertTrue(packageOutput().endsWith("R package 'alpha' succesfully removed\n"), packageOutput());

        // Bioconductor installs fail the same way, with the same message and output line as the
        // engine manager.
        RPackageException exception = assertThrows(RPackageException.class, () -> new RPackageModel("gamma", "bioconductorPackageManager").install(packageOutput));
        assertEquals("R package 'gamma' installation failed", exception.getMessage());
        assertTrue(packageOutput().endsWith("R package 'gamma' installation failed\n"), packageOutput());
    }

    @Test
    void modulesInstallNestedModulesThenTheirOwnPackages() throws Exception {
        // nested holds alpha, and module holds nested plus beta. Installing module puts nested's
        // alpha first in the output and beta after it.
        RModule nested = RModuleBuilder.getRModuleBuilder().name("nested").packages(new RPackageModel("alpha", "rEnginePackageManager")).build();
        RModule module = RModuleBuilder.getRModuleBuilder().name("module").modules(nested).packages(new RPackageModel("beta", "rEnginePackageManager")).build();
        RModuleUtils.installRModule(module, packageOutput);
        assertTrue(packageOutput().startsWith("Installing R package 'alpha'\n"), packageOutput());
        assertTrue(packageOutput().contains("Installing R package 'beta'\n"), packageOutput());
        assertTrue(module.getRPackages().get(0).isInstalled());
    }

    @Test
    void decoratorRelaysTheWrappedPackageEvents() {
        List<PropertyChangeEvent> events = new ArrayList<>();
        // One setUpdatable gives exactly one PROPERTY_UPDATABLE event, and its source is
        // rServePackageModel itself. Listeners therefore never get a second, relayed copy.
        rServePackageModel.addPropertyChangeListener(events::add);
        rServePackageModel.setUpdatable(true);
        assertEquals(1, events.size());
        assertEquals(RPackage.PROPERTY_UPDATABLE, events.get(0).getPropertyName());
        assertSame(rServePackageModel, events.get(0).getSource());
    }
}
