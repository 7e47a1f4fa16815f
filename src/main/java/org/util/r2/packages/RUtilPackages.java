/*
 * Enumerates the utility R packages as RPackage constants, each backed by its own RPackageModel.
 * Each constant forwards every RPackage call and every listener registration call to that model.
 * Because enum constants are singletons, each package's cached state and listeners are shared by
 * all users of the constant for as long as the class is loaded. UTIL_RPACKAGES exposes every
 * constant as an immutable list, ready for the bulk helpers in RPackageUtils.
 */
package org.util.r2.packages;

import com.google.common.collect.ImmutableList;

import java.beans.PropertyChangeListener;
import java.io.OutputStream;
import java.util.List;

import org.rosuda.REngine.REngine;
import org.util.r2.packages.exception.RPackageException;

public enum RUtilPackages implements RPackage {

    /**
     * Built with the name-only constructor, so this package is managed through the bean named
     * "rEnginePackageManager".
     */
    R_UTILS("R.utils");
    public static final List<RPackage> UTIL_RPACKAGES;

    static {
        // Filled in a static block that runs after the constants exist; copyOf takes a fixed
        // snapshot of the array returned by values().
        UTIL_RPACKAGES = ImmutableList.copyOf(values());
    }
    /**
     * The delegate that holds all state; the enum constant itself holds none.
     */
    private final RPackage rPackage;

    /**
     * The constructor chain ends here: a name alone gets the default bean name, and a name with a
     * bean name gets a new RPackageModel.
     */
    private RUtilPackages(RPackage rPackage) {
        this.rPackage = rPackage;
    }

    private RUtilPackages(String packageName) {
        // Supplies the default manager bean name for constants that do not give one.
        this(packageName, "rEnginePackageManager");
    }

    private RUtilPackages(String packageName, String rPackageManagerBean) {
        this(new RPackageModel(packageName, rPackageManagerBean));
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Listeners are stored on the model, so they receive the model's events with the model,
        // not the enum constant, as the event source.
        rPackage.addPropertyChangeListener(listener);
    }

    @Override
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        rPackage.addPropertyChangeListener(propertyName, listener);
    }

    @Override
    public String getName() {
        return rPackage.getName();
    }

    @Override
    public PropertyChangeListener[] getPropertyChangeListeners() {
        return rPackage.getPropertyChangeListeners();
    }

    @Override
    public PropertyChangeListener[] getPropertyChangeListeners(String propertyName) {
        return rPackage.getPropertyChangeListeners(propertyName);
    }

    @Override
    public void install(OutputStream outputStream) throws RPackageException {
        rPackage.install(outputStream);
    }

    @Override
    public void installDependencies(OutputStream outputStream) throws RPackageException {
        rPackage.installDependencies(outputStream);
    }

    @Override
    public boolean isDependenciesInstalled() throws RPackageException {
        return rPackage.isDependenciesInstalled();
    }

    @Override
    public boolean isInstalled() throws RPackageException {
        return rPackage.isInstalled();
    }

    @Override
    public boolean isInstalling() {
        return rPackage.isInstalling();
    }

    @Override
    public boolean isLoaded(REngine rEngine) throws RPackageException {
        return rPackage.isLoaded(rEngine);
    }

    @Override
    public boolean isUpdatable() throws RPackageException {
        return rPackage.isUpdatable();
    }

    @Override
    public void load(REngine rEngine) throws RPackageException {
        rPackage.load(rEngine);
    }

    @Override
    public void remove(OutputStream outputStream) throws RPackageException {
        rPackage.remove(outputStream);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removal must reach the same model that registration used, which the shared delegate
        // ensures.
        rPackage.removePropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        rPackage.removePropertyChangeListener(propertyName, listener);
    }
    
    @Override
    public void setDependenciesInstalled(boolean dependenciesInstalled) {
        rPackage.setDependenciesInstalled(dependenciesInstalled);
    }

    @Override
    public void setInstalled(boolean installed) {
        rPackage.setInstalled(installed);
    }

    @Override
    public void setUpdatable(boolean updatable) {
        rPackage.setUpdatable(updatable);
    }

    @Override
    public void unload(REngine rEngine) throws RPackageException {
        rPackage.unload(rEngine);
    }
}
