/*
 * This class verifies a package's state after an install or removal and reports it. It also
 * chooses which RPackageManager Spring bean to use. The check methods query the given manager and
 * write the outcome through RPackageManagerOutputUtils. When an install or dependency install did
 * not take effect, they throw RPackageException with a localized message; a failed removal is only
 * reported. The selectors look beans up by name through BeanProvider. They choose among
 * bioconductorPackageManager, rPackageManager and rEnginePackageManager using the requested name,
 * the operating system and whether an R engine is available.
 */
package org.util.r2.packages.manager;

import java.io.OutputStream;
import java.util.List;

import org.apache.commons.lang3.SystemUtils;
import org.slf4j.Logger;
import org.util.i18n.UtilLocale;
import org.util.r2.packages.exception.RPackageException;
import org.util.r2.rengine.REngineUtils;
import org.util.spring.BeanProvider;

public class RPackageManagerUtils {

    public static void checkRPackageDependenciesInstalled(RPackageManager rPackageManager, String packageName,
            Logger logger, OutputStream outputStream) throws RPackageException {
        // The dependency list is fetched only on failure, so that the missing packages can be
        // named before the exception is thrown.
        if (rPackageManager.isPackageDependenciesInstalled(packageName)) {
            RPackageManagerOutputUtils.outputPackageDependenciesSuccesfullyInstalled(packageName, logger, outputStream);
        } else {
            List<String> uninstalledPackageDependencies = rPackageManager.getUninstalledPackageDependencies(packageName);
            RPackageManagerOutputUtils.outputPackageDependenciesInstallationFailed(packageName,
                    uninstalledPackageDependencies, logger, outputStream);
            throw new RPackageException(String.format(UtilLocale.getUtilString("RPackageDependenciesInstallationFailed.pattern"), packageName));
        }
    }

    public static void checkRPackageInstalled(RPackageManager rPackageManager, String packageName, Logger logger,
            OutputStream outputStream) throws RPackageException {
        // A package that is installed but has missing dependencies first gets the success line,
        // then the dependency failure, then the exception, so the caller's stream holds both
        // lines.
        if (rPackageManager.isPackageInstalled(packageName)) {
            RPackageManagerOutputUtils.outputPackageSuccesfullyInstalled(packageName, logger, outputStream);
            if (!rPackageManager.isPackageDependenciesInstalled(packageName)) {
                List<String> uninstalledPackageDependencies = rPackageManager.getUninstalledPackageDependencies(packageName);
                RPackageManagerOutputUtils.outputPackageDependenciesInstallationFailed(packageName,
                        uninstalledPackageDependencies, logger, outputStream);
                throw new RPackageException(
                        String.format(UtilLocale.getUtilString("RPackageDependenciesInstallationFailed.pattern"), packageName));
            }
        } else {
            RPackageManagerOutputUtils.outputPackageInstallationFailed(packageName, logger, outputStream);
            throw new RPackageException(String.format(UtilLocale.getUtilString("RPackageInstallationFailed.pattern"), packageName));
        }
    }

    public static void checkRPackageRemoved(RPackageManager rPackageManager, String packageName, Logger logger,
            OutputStream outputStream) throws RPackageException {
        // A package that is still installed after removal is reported at error level, but no
        // exception is thrown, and the caller carries on.
        if (!rPackageManager.isPackageInstalled(packageName)) {
            RPackageManagerOutputUtils.outputPackageSuccesfullyRemoved(packageName, logger, outputStream);
        } else {
            RPackageManagerOutputUtils.outputPackageRemovingFailed(packageName, logger, outputStream);
        }
    }

    private static RPackageManager getOSSuitableInstallRPackageManager() {
        RPackageManager rPackageManager;
        // Unix is tested first, so Linux and macOS always install through the rPackageManager bean
        // even when an R engine is present. Only Windows consults engine availability, and any
        // other OS gets UnsupportedOperationException.
        if (SystemUtils.IS_OS_UNIX) {
            rPackageManager = BeanProvider.getBean("rPackageManager", RPackageManager.class);
        } else if (SystemUtils.IS_OS_WINDOWS) {
            rPackageManager = getSuitableRPackageManager();
        } else {
            throw new UnsupportedOperationException();
        }
        return rPackageManager;
    }

    public static RPackageManager getSuitableInstallRPackageManager(String rPackageManagerBean) {
        RPackageManager rPackageManager;
        // Any name other than bioconductorPackageManager falls through to the OS-based choice, and
        // a null name throws NullPointerException from equals.
        if (rPackageManagerBean.equals("bioconductorPackageManager")) {
            rPackageManager = BeanProvider.getBean("bioconductorPackageManager", RPackageManager.class);
        } else {
            rPackageManager = getOSSuitableInstallRPackageManager();
        }
        return rPackageManager;
    }

    public static RPackageManager getSuitableRPackageManager() {
        RPackageManager rPackageManager;
        // With an engine present, operations go through rEnginePackageManager; otherwise they go
        // through rPackageManager.
        if (REngineUtils.getOptionalREngine().isPresent()) {
            rPackageManager = BeanProvider.getBean("rEnginePackageManager", RPackageManager.class);
        } else {
            rPackageManager = BeanProvider.getBean("rPackageManager", RPackageManager.class);
        }
        return rPackageManager;
    }

    public static RPackageManager getSuitableRPackageManager(String rPackageManagerBean) {
        RPackageManager rPackageManager;
        if (rPackageManagerBean.equals("bioconductorPackageManager")) {
            rPackageManager = BeanProvider.getBean("bioconductorPackageManager", RPackageManager.class);
        } else {
            rPackageManager = getSuitableRPackageManager();
        }
        return rPackageManager;
    }
}
