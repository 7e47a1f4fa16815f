/*
 * Installs Bioconductor packages and their dependencies by generating R code and running it. That
 * code points .libPaths at R_LIBS_USER, installs BiocManager from CRAN when it cannot be loaded,
 * and calls BiocManager::install. The code runs through the R script binary, with output streamed
 * to the caller, or through the embedded REngine on Windows when one is available. Every install
 * attempt is then verified by RPackageManagerUtils, which raises RPackageException on failure.
 * Installed-state checks, dependency checks and removal are delegated to the engine- or
 * command-line-based manager.
 */
package org.util.r2.packages.manager.bioconductor;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.exec.ExecuteException;
import org.apache.commons.io.output.NullOutputStream;
import org.apache.commons.lang3.SystemUtils;
import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngine;
import org.rosuda.REngine.REngineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;
import org.util.r.rosuda.REngine.REXPLogicalUtils;
import org.util.r2.R;
import org.util.r2.command_line.cmd.RCmdUtils;
import org.util.r2.packages.base.RBaseCmdUtils;
import org.util.r2.packages.base.RConditionsUtils;
import org.util.r2.packages.exception.RPackageException;
import org.util.r2.packages.manager.RPackageManager;
import org.util.r2.packages.manager.RPackageManagerCmdUtils;
import org.util.r2.packages.manager.RPackageManagerConstants;
import org.util.r2.packages.manager.RPackageManagerOutputUtils;
import org.util.r2.packages.manager.RPackageManagerUtils;
import org.util.r2.property.RProperty;
import org.util.r2.rengine.REngineUtils;
import org.util.spring.BeanProvider;

/**
 * This is the bean name that RPackageManagerUtils compares against; the bean exists only under the
 * R profile and is created on first lookup.
 */
@Component(value = "bioconductorPackageManager")
@Profile("R")
@Lazy
public class BioconductorPackageManager implements RPackageManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(BioconductorPackageManager.class);

    /**
     * Backslashes must be doubled before quotes are escaped, because in the other order the
     * backslash added before each quote would itself be doubled. For example, a'b\c becomes
     * a\'b\\c, which R reads back as a'b\c inside a single-quoted literal.
     */
    private static String escapeRSingleQuotedString(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * BiocManager is bootstrapped from CRAN into the same library when it cannot be loaded.
     */
    private static String installBioconductorPackageCmd(String packageName, String libPath) {
        String escapedLibPath = RPackageManagerCmdUtils.escapeRLibPath(libPath);
        // The braces form one R expression whose steps run in order. Setting the library path
        // first lets requireNamespace find a BiocManager already in that library. Both BiocManager
        // and the package are installed there, and update = FALSE stops other installed packages
        // from being upgraded.
        return String.format(
                "{ .libPaths('%s'); "
                        + "if(!requireNamespace('BiocManager', quietly = TRUE)) "
                        + "  install.packages('BiocManager', lib = '%s', repos = '%s'); "
                        + "BiocManager::install('%s', update = FALSE, lib = '%s') }",
                escapedLibPath, escapedLibPath, RPackageManagerConstants.CRAN_REPOSITORY, escapeRSingleQuotedString(packageName), escapedLibPath);
    }

    public static String installBioconductorPackageDependenciesCmd(String packageName, String libPath) {
        String escapedLibPath = RPackageManagerCmdUtils.escapeRLibPath(libPath);
        // tools provides package_dependencies. Dependencies are resolved recursively against
        // BiocManager's repositories and checked against installed.packages with noCache = TRUE,
        // and only the missing ones are installed. For example, if the package needs A and B and
        // only A is installed, installed is TRUE, FALSE and only B is passed on.
        return String.format("{ stopifnot(require(tools, quietly = TRUE)); .libPaths('%s'); "
                + "if(!requireNamespace('BiocManager', quietly = TRUE)) "
                + "  install.packages('BiocManager', lib = '%s', repos = '%s'); "
                + "dependencies <- package_dependencies('%s', db = available.packages(repos = BiocManager::repositories()), "
                + "recursive = TRUE); "
                + "installed <- sapply(dependencies[[1]], function(el) is.element(el = el, set = installed.packages(noCache = TRUE)[,'Package'])); "
                + "BiocManager::install(dependencies[[1]][!installed], update = FALSE, lib = '%s'); }",
                escapedLibPath, escapedLibPath, RPackageManagerConstants.CRAN_REPOSITORY, escapeRSingleQuotedString(packageName), escapedLibPath);
    }

    private static String isBioconductorPackageUpdatableCmd(String packageName, String libPath) {
        String escapedLibPath = RPackageManagerCmdUtils.escapeRLibPath(libPath);
        // The generic updatable check receives BiocManager::repositories() as its repository
        // expression, so the same bootstrap runs first to make BiocManager loadable.
        return String.format("{ .libPaths('%s'); "
                + "if(!requireNamespace('BiocManager', quietly = TRUE)) "
                + "  install.packages('BiocManager', lib = '%s', repos = '%s'); %s }",
                escapedLibPath, escapedLibPath, RPackageManagerConstants.CRAN_REPOSITORY,
                RPackageManagerCmdUtils.isPackageUpdatableCmd(packageName, libPath, "BiocManager::repositories()"));

    }

    /**
     * Output is split on any whitespace; empty output, when all dependencies are installed, yields
     * an empty list.
     */
    private List<String> getRCommandLineUninstalledPackageDependencies(R r, String packageName,
            String uninstalledPackageDependenciesCmd) throws ExecuteException, IOException, InterruptedException {
        String uninstalledPackageDependenciesCmdResult = RCmdUtils.executeRCmd(r.getScriptBinaryPath(),
                RBaseCmdUtils.catCmd(uninstalledPackageDependenciesCmd));
        // For example, the output "limma\n  edgeR " yields [limma, edgeR].
        return Splitter.on(CharMatcher.whitespace()).omitEmptyStrings().splitToList(uninstalledPackageDependenciesCmdResult);
    }

    private List<String> getREngineUninstalledPackageDependencies(String packageName,
            String uninstalledPackageDependenciesCmd) throws REngineException, REXPMismatchException {
        REngine rEngine = BeanProvider.getBean("rEngine", REngine.class);
        REXP rexpResult = REngineUtils.parseAndEval(rEngine, uninstalledPackageDependenciesCmd);
        // asStrings turns the R character vector into a Java array, which is copied into an
        // immutable list; a zero-length vector gives an empty list.
        return ImmutableList.copyOf(rexpResult.asStrings());
    }

    @Override
    public List<String> getUninstalledPackageDependencies(String packageName) throws RPackageException {
        // The list starts empty so that the debug line in finally has something to print when the
        // lookup fails.
        List<String> uninstalledPackageDependencies = ImmutableList.of();
        try {
            R r = BeanProvider.getBean("R", R.class);
            String uninstalledPackageDependenciesCmd = RPackageManagerCmdUtils.uninstalledPackageDependenciesCmd(
                    packageName, r.getProperty(RProperty.R_LIBS_USER), "BiocManager::repositories()");
            // The embedded engine is used wherever one is available, on any OS, whereas
            // installation uses it only on Windows.
            uninstalledPackageDependencies = REngineUtils.getOptionalREngine().isPresent()
                    ? getREngineUninstalledPackageDependencies(packageName, uninstalledPackageDependenciesCmd)
                    : getRCommandLineUninstalledPackageDependencies(r, packageName,
                            uninstalledPackageDependenciesCmd);
        } catch (Exception exception) {
            LOGGER.error("", exception);
            throw new RPackageException(exception);
        } finally {
            LOGGER.debug("R package '{}' dependencies {} are not installed", packageName, uninstalledPackageDependencies);
        }
        return uninstalledPackageDependencies;
    }

    private void installOSPackage(String packageName, OutputStream outputStream) throws Exception {
        R r = BeanProvider.getBean("R", R.class);
        // On any OS other than Windows or Unix, installPackage wraps the
        // UnsupportedOperationException into RPackageException.
        if (SystemUtils.IS_OS_WINDOWS) {
            installWindowsPackage(r, packageName, outputStream);
        } else if (SystemUtils.IS_OS_UNIX) {
            installRCommandLinePackage(r, packageName, outputStream);
        } else {
            throw new UnsupportedOperationException();
        }
    }

    private void installOSPackageDependencies(String packageName, OutputStream outputStream) throws Exception {
        R r = BeanProvider.getBean("R", R.class);
        if (SystemUtils.IS_OS_WINDOWS) {
            installWindowsPackageDependencies(r, packageName, outputStream);
        } else if (SystemUtils.IS_OS_UNIX) {
            installRCommandLinePackageDependencies(r, packageName, outputStream);
        } else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public void installPackage(String packageName, OutputStream outputStream) throws RPackageException {
        try {
            RPackageManagerOutputUtils.outputInstallingPackage(packageName, LOGGER, outputStream);
            installOSPackage(packageName, outputStream);
        } catch (Exception exception) {
            LOGGER.error("", exception);
            throw new RPackageException(exception);
        } finally {
            // This check runs even after a failed install and throws if the package or its
            // dependencies are missing. An exception thrown from finally replaces the one thrown
            // in the catch block, so the caller then sees the check's localized message; the
            // original cause is still logged above.
            RPackageManagerUtils.checkRPackageInstalled(this, packageName, LOGGER, outputStream);
        }
    }

    @Override
    public void installPackageDependencies(String packageName, OutputStream outputStream) throws RPackageException {
        try {
            RPackageManagerOutputUtils.outputInstallingPackageDependencies(packageName, LOGGER, outputStream);
            installOSPackageDependencies(packageName, outputStream);
        } catch (Exception exception) {
            LOGGER.error("", exception);
            throw new RPackageException(exception);
        } finally {
            // The same pattern as installPackage applies: the dependency check always runs, and
            // any exception it throws replaces the one from the catch block.
            RPackageManagerUtils.checkRPackageDependenciesInstalled(this, packageName, LOGGER, outputStream);
        }
    }

    /**
     * Being protected, this method can be overridden by subclasses. R output goes to the caller's
     * stream.
     */
    protected void installRCommandLinePackage(R r, String packageName, OutputStream outputStream) throws Exception {
        String installPackageCmd = BioconductorPackageManager.installBioconductorPackageCmd(packageName,
                r.getProperty(RProperty.R_LIBS_USER));
        RCmdUtils.executeRCmd(r.getScriptBinaryPath(), outputStream, installPackageCmd);
    }

    private void installRCommandLinePackageDependencies(R r, String packageName, OutputStream outputStream) throws Exception {
        String installPackageDependenciesCmd = BioconductorPackageManager.installBioconductorPackageDependenciesCmd(packageName,
                r.getProperty(RProperty.R_LIBS_USER));
        RCmdUtils.executeRCmd(r.getScriptBinaryPath(), outputStream, installPackageDependenciesCmd);
    }

    protected void installREnginePackage(R r, String packageName) throws Exception {
        REngine rEngine = BeanProvider.getBean("rEngine", REngine.class);
        String installPackageCmd = BioconductorPackageManager.installBioconductorPackageCmd(packageName,
                r.getProperty(RProperty.R_LIBS_USER));
        // tryCatchError is given a handler that cats the R error message and returns the
        // condition. The value is discarded, so a failed install shows up only in installPackage's
        // later check, and nothing reaches the caller's stream on this path.
        REngineUtils.parseAndEval(rEngine,
                RConditionsUtils.tryCatchError(installPackageCmd, "cat(error$message); error"));
    }

    private void installREnginePackageDependencies(R r, String packageName) throws Exception {
        REngine rEngine = BeanProvider.getBean("rEngine", REngine.class);
        String installPackageDependenciesCmd = BioconductorPackageManager.installBioconductorPackageDependenciesCmd(packageName,
                r.getProperty(RProperty.R_LIBS_USER));
        // As with the package install, the returned value is ignored, and
        // checkRPackageDependenciesInstalled judges the outcome.
        REngineUtils.parseAndEval(rEngine,
                RConditionsUtils.tryCatchError(installPackageDependenciesCmd, "cat(error$message); error"));
    }

    private void installWindowsPackage(R r, String packageName, OutputStream outputStream) throws Exception {
        if (REngineUtils.getOptionalREngine().isPresent()) {
            installREnginePackage(r, packageName);
        } else {
            installRCommandLinePackage(r, packageName, outputStream);
        }
    }

    private void installWindowsPackageDependencies(R r, String packageName, OutputStream outputStream) throws Exception {
        if (REngineUtils.getOptionalREngine().isPresent()) {
            installREnginePackageDependencies(r, packageName);
        } else {
            installRCommandLinePackageDependencies(r, packageName, outputStream);
        }
    }

    @Override
    public boolean isPackageDependenciesInstalled(String packageName) throws RPackageException {
        // Nothing Bioconductor-specific is queried here; the engine- or command-line-based manager
        // answers for the same package name.
        return RPackageManagerUtils.getSuitableRPackageManager().isPackageDependenciesInstalled(packageName);
    }

    @Override
    public boolean isPackageInstalled(String packageName) throws RPackageException {
        return RPackageManagerUtils.getSuitableRPackageManager().isPackageInstalled(packageName);
    }

    @Override
    public boolean isPackageUpdatable(String packageName) throws RPackageException {
        // The value defaults to false so that the finally log has something to print when the
        // check throws.
        boolean isPackageUpdatable = false;
        try {
            R r = BeanProvider.getBean("R", R.class);
            String isPackageUpdatableCmd = BioconductorPackageManager.isBioconductorPackageUpdatableCmd(packageName,
                    r.getProperty(RProperty.R_LIBS_USER));
            isPackageUpdatable = REngineUtils.getOptionalREngine().isPresent()
                    ? isREnginePackageUpdatable(packageName, isPackageUpdatableCmd)
                    : isRCommandLinePackageUpdatable(r, packageName, isPackageUpdatableCmd);
        } catch (Exception exception) {
            LOGGER.error("", exception);
            throw new RPackageException(exception);
        } finally {
            LOGGER.debug("R package '{}' is updatable = {} ", packageName, isPackageUpdatable);
        }
        return isPackageUpdatable;
    }

    private boolean isRCommandLinePackageUpdatable(R r, String packageName, String isPackageUpdatableCmd)
            throws Exception {
        // The command's own output is discarded and only the result of isRCmd is kept; closing the
        // commons-io null stream has no effect.
        NullOutputStream nullOutputStream = NullOutputStream.NULL_OUTPUT_STREAM;
        boolean isPackageUpdatable = RCmdUtils.isRCmd(r.getScriptBinaryPath(), nullOutputStream,
                isPackageUpdatableCmd);
        nullOutputStream.close();
        return isPackageUpdatable;
    }

    private boolean isREnginePackageUpdatable(String packageName, String isPackageUpdatableCmd) throws Exception {
        REngine rEngine = BeanProvider.getBean("rEngine", REngine.class);
        // The value returned by the R expression is converted to a Java boolean by
        // REXPLogicalUtils.getREXPBoolean.
        REXP rexpResult = REngineUtils.parseAndEval(rEngine,
                RConditionsUtils.tryCatchError(isPackageUpdatableCmd, "cat(error$message); error"));
        return REXPLogicalUtils.getREXPBoolean(rexpResult);
    }

    @Override
    public void removePackage(String packageName, OutputStream outputStream) throws RPackageException {
        // Removal is delegated entirely to the engine- or command-line-based manager, which
        // receives the caller's stream.
        RPackageManagerUtils.getSuitableRPackageManager().removePackage(packageName, outputStream);
    }
}
