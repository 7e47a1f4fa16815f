/*
 * Declares the contract for an R package that can be installed, removed, loaded into and unloaded
 * from an REngine. Its installing, installed, updatable and dependencies-installed states are
 * observable bean properties. The string constants are the property names that implementations
 * fire change events under.
 */
package org.util.r2.packages;

import com.jgoodies.common.bean.ObservableBean2;

import java.io.OutputStream;

import org.rosuda.REngine.REngine;
import org.util.object.Named;
import org.util.r2.packages.exception.RPackageException;

public interface RPackage extends Named, ObservableBean2 {
    /**
     * Listeners that register for a single property must use these exact names; they match the
     * names passed to firePropertyChange in RPackageModel.
     */
    String PROPERTY_INSTALLING = "installing";
    String PROPERTY_INSTALLED = "installed";
    String PROPERTY_UPDATABLE = "updatable";
    String PROPERTY_DEPENDENCIES_INSTALLED = "dependenciesInstalled";

    public void install(OutputStream outputStream) throws RPackageException;

    public void installDependencies(OutputStream outputStream) throws RPackageException;

    boolean isDependenciesInstalled() throws RPackageException;

    boolean isInstalled() throws RPackageException;

    boolean isInstalling();

    boolean isLoaded(REngine rEngine) throws RPackageException;

    boolean isUpdatable() throws RPackageException;

    void load(REngine rEngine) throws RPackageException;

    public void remove(OutputStream outputStream) throws RPackageException;

    void setDependenciesInstalled(boolean dependenciesInstalled);

    void setInstalled(boolean installed);

    void setUpdatable(boolean updatable);

    void unload(REngine rEngine) throws RPackageException;

}
