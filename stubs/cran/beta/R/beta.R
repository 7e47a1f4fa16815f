# Stand-in package of the local CRAN repository.
beta <- function(x) alpha(x) * 2
