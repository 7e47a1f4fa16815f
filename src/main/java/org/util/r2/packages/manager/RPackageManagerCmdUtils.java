/*
 * Builds R source strings for package queries, installs and removal against a given library path
 * and repository. Package names pass through escapeRString and library paths through
 * escapeRLibPath before being placed inside single-quoted R literals. Repositories are inserted as
 * given, so callers quote them, except for installPackageCmd and assignOldPackagesCmd, which
 * supply the quotes. Package type is win.binary on Windows and R's own pkgType option elsewhere.
 */
package org.util.r2.packages.manager;

import org.apache.commons.lang3.SystemUtils;

public class RPackageManagerCmdUtils {

    // Public Methods

    public static String assignOldPackagesCmd ( String libPath, String repository ) {
        // Stores outdated packages in the R variable old_packages so isPackageUpdatableCmd can
        // reuse them instead of querying the repository again. removeOldPackagesCmd deletes that
        // variable.
        return String.format ( "old_packages <- old.packages(lib.loc = '%s', repos = '%s', type = %s, noCache = TRUE)", escapeRLibPath ( libPath ), repository, getPackageType ( ) );
    }

    /**
     * R_LIBS_USER is read as R prints it, with its backslashes already escaped, so only its single
     * quotes are escaped here.
     */
    public static String escapeRLibPath ( String libPath ) {
        return libPath.replace ( "'", "\\'" );
    }

    public static String escapeRString ( String value ) {
        // Backslashes are doubled before quotes are escaped; in the other order the backslash
        // added for each quote would be doubled too. For example, a'b becomes a\'b.
        return value.replace ( "\\", "\\\\" ).replace ( "'", "\\'" );
    }

    public static String getPackageType ( ) {
        // Returns R code, either a quoted literal or an option lookup, so templates insert it
        // without surrounding quotes.
        return SystemUtils.IS_OS_WINDOWS ? "'win.binary'" : "getOption('pkgType')";
    }

    public static String installPackageCmd ( String packageName, String libPath, String repository ) {
        return String.format ( "install.packages('%s', lib = '%s', repos = '%s', type = %s)", escapeRString ( packageName ), escapeRLibPath ( libPath ), repository, getPackageType ( ) );
    }

    public static String installPackageDependenciesCmd ( String packageName, String libPath, String repository ) {
        // Sets the library path and reads the repository's package index for the package's
        // recursive dependencies. It then installs only those not found among installed packages.
        // stopifnot aborts if tools cannot be loaded, since package_dependencies comes from it.
        return String.format (
                "{ stopifnot(require(tools, quietly = TRUE)); .libPaths('%s'); dependencies <- package_dependencies('%s', db = available.packages(repos = %s, type = %s), recursive = TRUE); installed <- sapply(dependencies[[1]], function(el) is.element(el = el, set = installed.packages(noCache = TRUE)[,'Package'])); install.packages(dependencies[[1]][!installed], lib = '%s', repos = %s, type = %s); }",
                escapeRLibPath ( libPath ), escapeRString ( packageName ), repository, getPackageType ( ), escapeRLibPath ( libPath ), repository, getPackageType ( ) );
    }

    public static String isPackageDependenciesInstalledCmd ( String packageName, String libPath ) {
        // Looks dependencies up among installed packages only. A package with no dependencies,
        // shown as character(0), yields TRUE at once.
        return String.format (
                "{ stopifnot(require(tools, quietly = TRUE)); .libPaths('%s'); installed_packages <- installed.packages(noCache = TRUE); dependencies <- package_dependencies('%s', db = installed_packages, recursive = TRUE); if(identical(dependencies[[1]], character(0))) { TRUE; } else {   installed <- sapply(dependencies[[1]], function(el) is.element(el = el, set = installed_packages[,'Package']));   all(installed); }}",
                escapeRLibPath ( libPath ), escapeRString ( packageName ) );
    }

    public static String isPackageInstalledCmd ( String packageName, String libPath ) {
        // Searches only the given library, so a package installed in another library yields FALSE.
        return String.format ( "is.element(el = '%s', set = installed.packages(lib.loc = '%s', noCache = TRUE)[,'Package'])", escapeRString ( packageName ), escapeRLibPath ( libPath ) );
    }

    public static String isPackageUpdatableCmd ( String packageName, String libPath, String repository ) {
        // Uses old_packages when assignOldPackagesCmd has set it. Otherwise it queries
        // old.packages directly for this one lookup.
        return String.format (
                "{ if (!exists('old_packages')) {   is.element(el = '%s', set = old.packages(lib.loc = '%s', repos = %s, type = %s, noCache = TRUE)[,'Package']); } else {   is.element(el = '%s', set = old_packages); }}",
                escapeRString ( packageName ), escapeRLibPath ( libPath ), repository, getPackageType ( ), escapeRString ( packageName ) );
    }

    public static String removeOldPackagesCmd ( ) {
        return "rm(old_packages)";
    }

    public static String removePackageCmd ( String packageName, String libPath ) {
        return String.format ( "remove.packages('%s', lib = '%s')", escapeRString ( packageName ), escapeRLibPath ( libPath ) );
    }

    public static String uninstalledPackageDependenciesCmd ( String packageName, String libPath, String repository ) {
        // Same dependency lookup as installPackageDependenciesCmd, but the last expression returns
        // the missing names instead of installing them.
        return String.format (
                "{ stopifnot(require(tools, quietly = TRUE)); .libPaths('%s'); dependencies <- package_dependencies('%s', db = available.packages(repos = %s, type = %s), recursive = TRUE); installed <- sapply(dependencies[[1]], function(el) is.element(el = el, set = installed.packages(noCache = TRUE)[,'Package'])); dependencies[[1]][!installed]; }",
                escapeRLibPath ( libPath ), escapeRString ( packageName ), repository, getPackageType ( ) );
    }

}
