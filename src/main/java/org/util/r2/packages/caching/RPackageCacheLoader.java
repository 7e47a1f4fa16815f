/*
 * Creates an RPackageModel for a package name the first time the cache is asked for it. Guava
 * keeps the result, so later lookups of the same name return that same instance.
 */
package org.util.r2.packages.caching;

import com.google.common.cache.CacheLoader;

import org.util.r2.packages.RPackage;
import org.util.r2.packages.RPackageModel;
import org.util.r2.packages.manager.RPackageManagerBeans;

public class RPackageCacheLoader extends CacheLoader< String, RPackage > {

    /**
     * Bean name handed to every RPackageModel this loader creates. The no-argument constructor
     * uses RENGINE_PACKAGE_MANAGER_BEAN.
     */
    private final String rPackageManagerBean;

    public RPackageCacheLoader ( ) {
        this ( RPackageManagerBeans.RENGINE_PACKAGE_MANAGER_BEAN );
    }

    public RPackageCacheLoader ( String rPackageManagerBean ) {
        this.rPackageManagerBean = rPackageManagerBean;
    }

    @Override
    public RPackage load ( String packageName ) throws Exception {
        return new RPackageModel ( packageName, rPackageManagerBean );
    }

}
