# Stand-in package of the local CRAN repository.
alpha <- function(x) x + 1
