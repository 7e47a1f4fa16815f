/*
 * Holds the package repository location used by installs and queries, read once when the class is
 * first loaded.
 */
package org.util.r2.packages.manager;

public class RPackageManagerConstants {

    /**
     * The system property r.cran.repository points it at another repository.
     */
    public static final String CRAN_REPOSITORY = System.getProperty("r.cran.repository", "https://cran.r-project.org");

}
