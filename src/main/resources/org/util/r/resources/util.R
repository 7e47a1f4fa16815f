# Util module script: loaded after R.utils, whose tempvar names the temporary variables.
invisible(NULL)
