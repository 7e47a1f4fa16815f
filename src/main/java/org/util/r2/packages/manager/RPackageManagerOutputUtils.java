/*
 * Each static method reports one step or outcome of an R package install, dependency install or
 * removal in two places: the given SLF4J logger and the caller's output stream, as one
 * newline-terminated line. Progress and success are logged at info, a dependency failure at warn,
 * and an install or removal failure at error. The stream is only written here, never flushed or
 * closed, so the caller owns it.
 */
package org.util.r2.packages.manager;

import java.io.OutputStream;
import java.util.List;

import lombok.SneakyThrows;

import org.slf4j.Logger;

public class RPackageManagerOutputUtils {

    @SneakyThrows
    public static void outputInstallingPackage(String packageName, Logger logger, OutputStream outputStream) {
        logger.info("Installing R package '{}'", packageName);
        // getBytes uses the platform default charset, so a non-ASCII package name is encoded the
        // way that platform encodes it.
        outputStream.write(String.format("Installing R package '%s'\n", packageName).getBytes());
    }

    @SneakyThrows
    public static void outputInstallingPackageDependencies(String packageName, Logger logger, OutputStream outputStream) {
        logger.info("Installing R package '{}' dependencies", packageName);
        outputStream.write(String.format("Installing R package '%s' dependencies\n", packageName).getBytes());
    }

    @SneakyThrows
    public static void outputPackageDependenciesInstallationFailed(String packageName,
        List<String> uninstalledPackageDependencies,
            Logger logger, OutputStream outputStream) {
        // Two lines are logged and written: first the failure, then the missing packages formatted
        // by List.toString, for example [limma, edgeR].
        logger.warn("R package '{}' dependencies installation failed", packageName);
        logger.warn("R package(s) {} are not installed", uninstalledPackageDependencies);
        outputStream.write(String.format("R package '%s' dependencies installation failed\n", packageName).getBytes());
        outputStream.write(String.format("R package(s) %s are not installed\n", uninstalledPackageDependencies).getBytes());
    }

    @SneakyThrows
    public static void outputPackageDependenciesSuccesfullyInstalled(String packageName,
            Logger logger, OutputStream outputStream) {
        logger.info("R package '{}' dependencies succesfully installed", packageName);
        outputStream.write(String.format("R package '%s' dependencies succesfully installed\n", packageName).getBytes());
    }

    @SneakyThrows
    public static void outputPackageInstallationFailed(String packageName, Logger logger, OutputStream outputStream) {
        logger.error("R package '{}' installation failed", packageName);
        outputStream.write(String.format("R package '%s' installation failed\n", packageName).getBytes());
    }

    @SneakyThrows
    public static void outputPackageRemovingFailed(String packageName, Logger logger, OutputStream outputStream) {
        // In RPackageManagerUtils this removal failure is only reported, and no exception follows
        // it.
        logger.error("R package '{}' removing failed", packageName);
        outputStream.write(String.format("R package '%s' removing failed\n", packageName).getBytes());
    }

    @SneakyThrows
    public static void outputPackageSuccesfullyInstalled(String packageName, Logger logger, OutputStream outputStream) {
        logger.info("R package '{}' succesfully installed", packageName);
        outputStream.write(String.format("R package '%s' succesfully installed\n", packageName).getBytes());
    }

    @SneakyThrows
    public static void outputPackageSuccesfullyRemoved(String packageName, Logger logger, OutputStream outputStream) {
        logger.info("R package '{}' succesfully removed", packageName);
        outputStream.write(String.format("R package '%s' succesfully removed\n", packageName).getBytes());
    }

    @SneakyThrows
    public static void outputRemovingPackage(String packageName, Logger logger, OutputStream outputStream) {
        logger.info("Removing R package '{}'", packageName);
        outputStream.write(String.format("Removing R package '%s'\n", packageName).getBytes());
    }
}
