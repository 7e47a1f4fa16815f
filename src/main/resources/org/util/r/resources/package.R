# Util module script for R packages: the package helpers run from Java.
invisible(NULL)
