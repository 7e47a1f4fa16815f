/*
 * Spring bean names for package manager implementations; R_PACKAGE_MANAGER_BEAN matches the
 * component name of DefaultRPackageManager.
 */
package org.util.r2.packages.manager;

public class RPackageManagerBeans {

    // Constants

    public static final String R_PACKAGE_MANAGER_BEAN = "rPackageManager";

    public static final String RENGINE_PACKAGE_MANAGER_BEAN = "rEnginePackageManager";

    public static final String BIOCONDUCTOR_PACKAGE_MANAGER_BEAN = "bioconductorPackageManager";

}
