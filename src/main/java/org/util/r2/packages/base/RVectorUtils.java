/*
 * Builds R c(...) text from each object's toString form, joined by commas and not quoted; the
 * varargs form delegates to the Iterable form.
 */
package org.util.r2.packages.base;

import com.google.common.base.Joiner;

import java.util.Arrays;

public class RVectorUtils {

  public static String getRVector(final Iterable<?> objects) {
    return String.format("c(%s)", Joiner.on(", ").join(objects));
  }

  public static String getRVector(final Object... objects) {
    return getRVector(Arrays.asList(objects));
  }

}
