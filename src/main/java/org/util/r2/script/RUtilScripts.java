/*
 * Provides an immutable list of classpath paths of utility R scripts; the list cannot be modified,
 * though the non-final field can be reassigned.
 */
package org.util.r2.script;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class RUtilScripts
{
	/**
	 * The util R scripts.
	 */
	public static List<String>	UTIL_RSCRIPTS	= ImmutableList.of("org/util/r/resources/util.R",
														"org/util/r/resources/package.R",
														"org/util/r/resources/guava/base/optional_numeric.r");
}
