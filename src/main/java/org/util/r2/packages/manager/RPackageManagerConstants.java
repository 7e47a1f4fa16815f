package org.util.r2.packages.manager;

public class RPackageManagerConstants {

    public static final String CRAN_REPOSITORY = "http://cran.r-project.org";

}
