/*
 * Loading cache type that maps R package names to RPackage instances.
 */
package org.util.r2.packages.caching;

import com.google.common.cache.LoadingCache;

import org.util.r2.packages.RPackage;

public interface RPackageCache extends LoadingCache< String, RPackage > {

}
