# Util module script for optional numerics: NULL stands for an absent number.
invisible(NULL)
