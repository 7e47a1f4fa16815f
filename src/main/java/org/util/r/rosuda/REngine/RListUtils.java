/*
 * Exposes the elements of an R list as a stream typed to whatever element type the caller expects.
 */
package org.util.r.rosuda.REngine;

import java.util.stream.Stream;

import org.rosuda.REngine.RList;

public class RListUtils {
	
	public static <T> Stream<T> rListStream(final RList rList) {
		final Stream<T> stream = rList.stream();
		return stream;
	}
}
