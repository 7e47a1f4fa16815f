/*
 * Represents one R package by name and caches what is known about it. The installed, updatable and
 * dependency states come from a package manager that RPackageManagerUtils looks up by bean name.
 * The loaded state comes from evaluating R code on an REngine supplied by the caller. Each cached
 * Boolean stays null until its getter first asks for it, and install, installDependencies, remove
 * and unload clear the caches they affect. The setters fire JGoodies property change events, and
 * the install methods set the installing flag before the manager call and clear it in a finally
 * block.
 */
package org.util.r2.packages;

import com.jgoodies.binding.beans.Model;

import java.io.OutputStream;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.jgoodies.lang3.JGoodiesEqualsBuilder;
import org.util.r.rosuda.REngine.REXPLogicalUtils;
import org.util.r2.packages.exception.RPackageException;
import org.util.r2.packages.manager.RPackageManagerUtils;
import org.util.r2.rengine.REngineUtils;

public final class RPackageModel extends Model implements RPackage {

    private final Logger LOGGER = LoggerFactory.getLogger(RPackageModel.class);
    private final String packageName;
    /**
     * Bean name handed to RPackageManagerUtils on every call to pick the manager; RUtilPackages
     * passes "rEnginePackageManager" by default.
     */
    private final String rPackageManagerBean;
    /**
     * Tri-state cache: null means not yet queried or invalidated, so the next isInstalled asks the
     * manager again; true or false is returned as is.
     */
    private Boolean installed;
    private Boolean updatable;
    private Boolean dependenciesInstalled;
    /**
     * Not tied to one REngine: once set, isLoaded returns it for whatever engine is passed, until
     * unload clears it.
     */
    private Boolean loaded;
    /**
     * Changed only through setInstalling, which fires PROPERTY_INSTALLING, so listeners can show
     * progress.
     */
    boolean installing = false;

    @Override
    public boolean equals(Object obj) {
        return JGoodiesEqualsBuilder.jGoodiesReflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        // Reflection covers all non-static, non-transient fields, so the hash includes the cached
        // flags and changes as they fill or are cleared.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String getName() {
        return packageName;
    }

    @Override
    public void install(OutputStream outputStream) throws RPackageException {
        try {
            // The installing event fires first so listeners see it during the possibly long
            // install; both caches are cleared so any read during the install queries the manager
            // instead of returning a stale value.
            setInstalling(true);
            installed = null;
            dependenciesInstalled = null;
            RPackageManagerUtils.getSuitableInstallRPackageManager(rPackageManagerBean).installPackage(packageName, outputStream);
        } finally {
            // Runs whether or not the install threw, so installing always returns to false.
            setInstalling(false);
            // The lookup here can itself throw, which replaces any exception thrown by the
            // install. The manager is asked directly: the getters would cache the fresh state
            // first, and the setters would then see no change to fire.
            setInstalled(RPackageManagerUtils.getSuitableRPackageManager(rPackageManagerBean).isPackageInstalled(packageName));
            setDependenciesInstalled(RPackageManagerUtils.getSuitableRPackageManager(rPackageManagerBean).isPackageDependenciesInstalled(packageName));
        }
    }

    @Override
    public void installDependencies(OutputStream outputStream) throws RPackageException {
        try {
            setInstalling(true);
            // Only the dependency cache is cleared; a cached installed value stays as it was.
            dependenciesInstalled = null;
            RPackageManagerUtils.getSuitableInstallRPackageManager(rPackageManagerBean).installPackageDependencies(packageName, outputStream);
        } finally {
            setInstalling(false);
            setDependenciesInstalled(RPackageManagerUtils.getSuitableRPackageManager(rPackageManagerBean).isPackageDependenciesInstalled(packageName));
        }
    }

    @Override
    public boolean isDependenciesInstalled() throws RPackageException {
        // Only the first call or a call after invalidation reaches the manager; the answer is
        // logged once and then reused.
        if (dependenciesInstalled == null) {
            dependenciesInstalled = RPackageManagerUtils.getSuitableRPackageManager(rPackageManagerBean).isPackageDependenciesInstalled(packageName);
            LOGGER.info("R package '{}' dependencies are installed = {} ", packageName, dependenciesInstalled);

        }
        return dependenciesInstalled;
    }

    @Override
    public boolean isInstalled() throws RPackageException {
        if (installed == null) {
            installed = RPackageManagerUtils.getSuitableRPackageManager(rPackageManagerBean).isPackageInstalled(packageName);
            LOGGER.info("R package '{}' is installed = {} ", packageName, installed);
        }
        return installed;
    }

    @Override
    public boolean isLoaded(REngine rEngine) throws RPackageException {
        if (loaded == null) {
            try {
                // The %% escapes the format specifier so R receives %in%; for R.utils this
                // evaluates paste0('package:', 'R.utils') %in% search(), which is TRUE when the
                // package is attached.
                REXP rexpResult = REngineUtils.parseAndEval(rEngine, String.format("paste0('package:', '%s') %%in%% search()", packageName));
                loaded = REXPLogicalUtils.getREXPBoolean(rexpResult);
                LOGGER.info("R package '{}' is loaded = {}", packageName, loaded);
            } catch (Exception exception) {
                throw new RPackageException(exception);
            }
        }
        return loaded;
    }

    @Override
    public boolean isUpdatable() throws RPackageException {
        // Same null-means-query rule as the other getters, but without a log line.
        if (updatable == null) {
            updatable = RPackageManagerUtils.getSuitableRPackageManager(rPackageManagerBean).isPackageUpdatable(packageName);
        }
        return updatable;
    }

    @Override
    public void load(REngine rEngine) throws RPackageException {
        // isLoaded may answer from the cache, so a package already cached as loaded is skipped
        // without consulting the engine.
        if (!isLoaded(rEngine)) {
            try {
                LOGGER.info("Loading R package {}", packageName);
                // For R.utils this evaluates require(R.utils, warn.conflicts = TRUE). The name is
                // inserted unquoted, and R's require returns FALSE instead of failing when the
                // package cannot be attached.
                REXP rexpResult = REngineUtils.parseAndEval(rEngine, String.format("require(%s, warn.conflicts = TRUE)", packageName));
                // The result becomes the cache. A false result is cached as false, so a later load
                // call sees !false and tries again; loaded has no property event.
                loaded = REXPLogicalUtils.getREXPBoolean(rexpResult);
                if (loaded) {
                    LOGGER.info("R package '{}' is loaded = {}", packageName, loaded);
                } else {
                    LOGGER.error("R package '{}' is loaded = {}", packageName, loaded);
                }
            } catch (Exception exception) {
                throw new RPackageException(exception);
            }
        }
    }

    @Override
    public void remove(OutputStream outputStream) throws RPackageException {
        try {
            // Removal goes through getSuitableRPackageManager rather than the install lookup. The
            // finally block re-queries so the installed property reflects the real state even if
            // removal threw, and the dependency cache is left untouched.
            installed = null;
            RPackageManagerUtils.getSuitableRPackageManager(rPackageManagerBean).removePackage(packageName, outputStream);
        } finally {
            setInstalled(RPackageManagerUtils.getSuitableRPackageManager(rPackageManagerBean).isPackageInstalled(packageName));
        }
    }

    /**
     * @param dependenciesInstalled the dependenciesInstalled to set
     */
    @Override
    public void setDependenciesInstalled(boolean dependenciesInstalled) {
        // The old value is read before the assignment, and the assignment expression yields the
        // new value. A null old value, as left by cache invalidation, still produces an event.
        firePropertyChange(RPackage.PROPERTY_DEPENDENCIES_INSTALLED, this.dependenciesInstalled, this.dependenciesInstalled = dependenciesInstalled);

    }

    @Override
    public void setInstalled(boolean installed) {
        firePropertyChange(RPackage.PROPERTY_INSTALLED, this.installed, this.installed = installed);
    }

    /**
     * Private, so only the two install methods drive the installing flag; the interface offers no
     * setter for it.
     */
    private void setInstalling(boolean installing) {
        firePropertyChange(RPackage.PROPERTY_INSTALLING, this.installing, this.installing = installing);
    }

    @Override
    public void setUpdatable(boolean updatable) {
        firePropertyChange(RPackage.PROPERTY_UPDATABLE, this.updatable, this.updatable = updatable);
    }

    @Override
    public boolean isInstalling() {
        return installing;
    }

    @Override
    public void unload(REngine rEngine) throws RPackageException {
        try {
            // The cache is cleared before detach runs, so even if detach throws, the next isLoaded
            // asks R again.
            loaded = null;
            LOGGER.info("Unloading R package {}", packageName);
            // For R.utils this evaluates detach('package:R.utils', unload = TRUE); the returned
            // value is ignored.
            REngineUtils.parseAndEval(rEngine, String.format("detach('package:%s', unload = TRUE)", packageName));
        } catch (Exception exception) {
            throw new RPackageException(exception);
        }
    }

    /**
     * All caches start null, so nothing is queried until a getter or an action first needs it.
     */
    public RPackageModel(String packageName, String rPackageManagerBean) {
        this.packageName = packageName;
        this.rPackageManagerBean = rPackageManagerBean;
    }
}
