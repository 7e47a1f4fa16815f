/*
 * Adapts a Guava LoadingCache from package names to RPackage objects to the RPackageCache
 * interface by passing it to LoadingCacheDecorator.
 */
package org.util.r2.packages.caching;

import com.google.common.cache.LoadingCache;

import org.util.guava.cache.LoadingCacheDecorator;
import org.util.r2.packages.RPackage;

public class DefaultRPackageCache extends LoadingCacheDecorator< String, RPackage > implements RPackageCache {

    public DefaultRPackageCache ( LoadingCache< String, RPackage > loadingCache ) {
        super ( loadingCache );
    }

}
