/*
 * Wraps another RPackage and passes each RPackage call through to it unchanged, while extending
 * BeanModel so the wrapper can be bound like any bean. The wrapper keeps no package state of its
 * own: every getter, setter and action reads or changes the wrapped package. The constructor
 * registers the wrapped package through observeBean, which ties the wrapper's bean support to the
 * delegate's change events. The class is not final, so a subclass can override a single method and
 * leave the rest delegated.
 */
package org.util.r2.packages;

import com.jgoodies.common.bean.ObservableBean2;

import java.io.OutputStream;

import org.rosuda.REngine.REngine;
import org.util.jgoodies.binding.beans.BeanModel;
import org.util.r2.packages.exception.RPackageException;

public class RPackageDecorator extends BeanModel implements RPackage {

    /**
     * The delegate that every method reads and writes; it is fixed at construction and never
     * replaced.
     */
    private final RPackage rPackage;

    public RPackageDecorator(RPackage rPackage) {
        // The superclass receives no beans here; the delegate is registered through observeBean
        // only after the field has been assigned.
        super(new ObservableBean2[0]);
        this.rPackage = rPackage;
        observeBean(this.rPackage);
    }

    @Override
    public String getName() {
        return rPackage.getName();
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
