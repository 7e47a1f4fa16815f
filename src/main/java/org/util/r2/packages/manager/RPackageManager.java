/*
 * Operations for querying and changing installed R packages by name. Installs and removal write
 * progress to the given OutputStream, and every failure surfaces as the checked RPackageException.
 */
package org.util.r2.packages.manager;

import java.io.OutputStream;
import java.util.List;

import org.util.r2.packages.exception.RPackageException;

public interface RPackageManager {

    // Public Methods

    List< String > getUninstalledPackageDependencies ( String packageName ) throws RPackageException;

    void installPackage ( String packageName, OutputStream outputStream ) throws RPackageException;

    void installPackageDependencies ( String packageName, OutputStream outputStream ) throws RPackageException;

    boolean isPackageDependenciesInstalled ( String packageName ) throws RPackageException;

    boolean isPackageInstalled ( String packageName ) throws RPackageException;

    boolean isPackageUpdatable ( String packageName ) throws RPackageException;

    void removePackage ( String packageName, OutputStream outputStream ) throws RPackageException;

}
