/*
 * Builds R source text for base R calls by wrapping an expression string in the call's name.
 * Callers pass the result to an R engine to evaluate. Arguments are inserted as given, with no
 * quoting or escaping, so each must already be valid R code, such as a variable name.
 */
package org.util.r2.packages.base;

import com.google.common.primitives.Doubles;

import org.util.r.value.RValueUtils;

public class RBaseCmdUtils {
  
  public static String asIntegerCmd(final String x) {
    return String.format("as.integer(%s)", x);
  }
  
  public static String catCmd(final String object) {
    return String.format("cat(%s)", object);
  }

  /**
   * Boxes the primitive array into a list view and reuses the iterable overload, so both forms
   * produce the same c(...) text for the same values.
   */
  public static String cCmd(final double[] values) {
    return cCmd(Doubles.asList(values));
  }

  public static String cCmd(final Iterable<?> values) {
    // How each value is written inside c(...) is decided by RValueUtils.joinRValues.
    return String.format("c(%s)", RValueUtils.joinRValues(values));
  }

  public static String colnamesCmd(final String x) {
    return String.format("colnames(%s)", x);
  }

  public static String namesCmd(final String x) {
    return String.format("names(%s)", x);
  }

  public static String ncolCmd(final String x) {
    return String.format("ncol(%s)", x);
  }

  public static String nrowCmd(final String x) {
    return String.format("nrow(%s)", x);
  }

  public static String rownamesCmd(final String x) {
    return String.format("rownames(%s)", x);
  }

  public static String uniqueCmd(final String x) {
    return String.format("unique(%s)", x);
  }

}
