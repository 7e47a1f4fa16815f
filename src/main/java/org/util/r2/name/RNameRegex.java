package org.util.r2.name;

/**
 * R name matching contants.
 *
 */
public interface RNameRegex {

  /**
   * R name regular expression.
   */
  String R_NAME_REGEX = "[.]?[a-zA-Z][\\w[.]]*";

}
