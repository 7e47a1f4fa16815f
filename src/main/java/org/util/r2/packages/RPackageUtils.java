/*
 * Applies RPackage operations across collections and turns RPackage state checks into Guava
 * predicates for filtering. The installed, dependencies-installed and updatable predicates rethrow
 * the checked RPackageException through sneakyThrow, so it reaches whoever iterates the filtered
 * result. The loaded predicate turns a failure into false instead.
 */
package org.util.r2.packages;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.io.OutputStream;

import org.rosuda.REngine.REngine;
import org.util.r2.packages.exception.RPackageException;

public class RPackageUtils {
    
    public static Iterable<RPackage> getInstallableRPackages(Iterable<RPackage> rPackages, Predicate<RPackage> installablePredicate) {
        // Iterables.filter returns a lazy view, so the predicate, and any exception it rethrows,
        // runs only while the result is iterated, and again on each new iteration.
        return Iterables.filter(rPackages, installablePredicate);
    }

    public static void installRPackage(RPackage rPackage, OutputStream outputStream) throws RPackageException {
        // Installs only when isInstalled is false; with RPackageModel that check may answer from
        // the cache.
        if (!rPackage.isInstalled()) {
            rPackage.install(outputStream);
        }
    }

    public static void installRPackages(Iterable<RPackage> rPackages, OutputStream outputStream) throws RPackageException {
        // The first exception stops the loop, so the packages after the failing one are not
        // attempted.
        for (RPackage rPackage : rPackages) {
            installRPackage(rPackage, outputStream);
        }
    }

    public static Predicate<RPackage> isRPackageDependenciesInstalled() {
        return new Predicate<RPackage>() {
            @Override
            public boolean apply(RPackage rPackage) {
                try {
                    return rPackage.isDependenciesInstalled();
                } catch (RPackageException exception) {
                    // sneakyThrow never returns normally; the throw keyword only lets the compiler
                    // treat this branch as finished.
                    throw RPackageUtils.<RuntimeException>sneakyThrow(exception);
                }
            }
        };
    }

    public static Predicate<RPackage> isRPackageInstalled() {
        return new Predicate<RPackage>() {
            @Override
            public boolean apply(RPackage rPackage) {
                try {
                    return rPackage.isInstalled();
                } catch (RPackageException exception) {
                    throw RPackageUtils.<RuntimeException>sneakyThrow(exception);
                }
            }
        };
    }

    public static Predicate<RPackage> isRPackageLoaded(final REngine rEngine) {
        return new Predicate<RPackage>() {
            @Override
            public boolean apply(RPackage rPackage) {
                try {
                    return rPackage.isLoaded(rEngine);
                } catch (RPackageException exception) {
                    // A failed check counts as not loaded, unlike the other predicates, which
                    // propagate the error.
                    return false;
                }
            }
        };
    }

    public static Predicate<RPackage> isRPackageUpdatable() {
        return new Predicate<RPackage>() {
            @Override
            public boolean apply(RPackage rPackage) {
                try {
                    return rPackage.isUpdatable();
                } catch (RPackageException exception) {
                    throw RPackageUtils.<RuntimeException>sneakyThrow(exception);
                }
            }
        };
    }

    public static void loadRPackages(REngine rEngine, Iterable<RPackage> rPackages) throws RPackageException {
        for (RPackage rPackage : rPackages) {
            // A package is loaded only when both it and its dependencies are reported installed;
            // others are skipped without notice, and an exception from any check ends the loop.
            if (rPackage.isInstalled() && rPackage.isDependenciesInstalled()) {
                rPackage.load(rEngine);
            }
        }
    }

    /*
     * Rethrows a checked exception without declaring it, since Predicate.apply cannot declare checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original checked exception is
        // thrown unchanged.
        throw (T) thrown;
    }
}
