/*
 * Resolves package names to their cached RPackage objects, loading any that are not cached yet.
 */
package org.util.r2.packages.caching;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.function.Function;

import lombok.SneakyThrows;

import org.util.r2.packages.RPackage;

public class RPackageCacheUtils {

    // Public Methods

    public static List< RPackage > getCachedRPackages ( RPackageCache rPackageCache, List< String > packageNames ) {
        // Keeps the order of packageNames. A repeated name yields the same cached instance again,
        // and the returned list is immutable.
        return packageNames.stream ( ).map ( toCachedRPackage ( rPackageCache ) ).collect ( ImmutableList.toImmutableList ( ) );
    }

    private static Function< String, RPackage > toCachedRPackage ( RPackageCache rPackageCache ) {
        return new Function< String, RPackage > ( ) {

            @Override
            @SneakyThrows
            public RPackage apply ( String packageName ) {
                // @SneakyThrows rethrows the checked exception from get without wrapping it, so a
                // failing load escapes the stream unchecked.
                return rPackageCache.get ( packageName );
            }

        };
    }

}
