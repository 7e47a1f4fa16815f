# Builds the local CRAN stand-in: Rscript build.R <repository folder>
repository <- normalizePath(commandArgs(trailingOnly = TRUE)[1], mustWork = FALSE)
sources <- dirname(normalizePath(sub("^--file=", "", grep("^--file=", commandArgs(), value = TRUE))))
build <- function(package, folder) {
  dir.create(folder, recursive = TRUE, showWarnings = FALSE)
  owd <- setwd(folder)
  on.exit(setwd(owd))
  stopifnot(system2(file.path(R.home("bin"), "R"), c("CMD", "build", "--no-manual", shQuote(package))) == 0)
}
contrib <- file.path(repository, "src", "contrib")
unlink(repository, recursive = TRUE)
for (package in c("alpha", "beta")) build(file.path(sources, package), contrib)
tools::write_PACKAGES(contrib, type = "source")
# an older alpha, which the repository's alpha updates
old <- file.path(tempdir(), "alpha")
file.copy(file.path(sources, "alpha"), tempdir(), recursive = TRUE)
description <- file.path(old, "DESCRIPTION")
writeLines(sub("^Version: .*$", "Version: 1.0", readLines(description)), description)
build(old, file.path(repository, "old"))
# empty Bioconductor repositories of the version that stubs/bioconductor/config.yaml releases, for a
# BioC_mirror pointing at this repository
for (folder in c("bioc", "data/annotation", "data/experiment", "workflows", "books")) {
  contrib <- file.path(repository, "packages", "3.16", folder, "src", "contrib")
  dir.create(contrib, recursive = TRUE)
  file.create(file.path(contrib, "PACKAGES"))
}
