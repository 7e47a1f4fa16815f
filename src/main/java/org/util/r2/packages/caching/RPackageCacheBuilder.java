/*
 * Builds a package cache with Guava's default settings, so it has no size limit or expiry, and
 * entries are created by RPackageCacheLoader on first lookup.
 */
package org.util.r2.packages.caching;

import com.google.common.cache.CacheBuilder;

public class RPackageCacheBuilder {

    public static RPackageCache getRPackageCache ( ) {
        return new DefaultRPackageCache ( CacheBuilder.newBuilder ( ).build ( new RPackageCacheLoader ( ) ) );
    }

}
