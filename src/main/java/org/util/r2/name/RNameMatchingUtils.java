package org.util.r2.name;

import com.google.common.base.CharMatcher;

/**
 * {@link CharMatcher} of R names.
 *
 */
public class RNameMatchingUtils {

  /**
   * Dot matcher.
   */
  private static final CharMatcher DOT_MATCHER = CharMatcher.is('.');

  /**
   * Underscore matcher.
   */
  private static final CharMatcher UNDERSCORE_MATCHER = CharMatcher.is('_');

  /**
   * Start name matcher.
   */
  private static final CharMatcher START_NAME_MATCHER = CharMatcher.inRange('a', 'z')
      .or(CharMatcher.inRange('A', 'Z'));

  /**
   * Trailing name matcher.
   */
  private static final CharMatcher TRAILING_NAME_MATCHER = START_NAME_MATCHER
      .or(CharMatcher.inRange('0', '9')).or(DOT_MATCHER).or(UNDERSCORE_MATCHER);

  /**
   * Get matching name.
   *
   * @param name
   *          name
   * @return matching name
   */
  public static String getMatchingName(final String name) {
    // Everything before the first ASCII letter is dropped. For example, "1_a.b-c" becomes "a.bc",
    // and a string with no letter becomes "".
    final int startIndex = START_NAME_MATCHER.indexIn(name);
    return startIndex == -1 ? "" : getMatchingTrailingName(name.substring(startIndex));
  }

  /**
   * Get name with all characters not allowed in trailing R name positions removed.
   *
   * @param name
   *          name
   * @return trailing matching name
   */
  public static String getMatchingTrailingName(final String name) {
    // Removes disallowed characters wherever they occur, not only at the ends.
    return TRAILING_NAME_MATCHER.negate().removeFrom(name);
  }

  /**
   * Check if matching name.
   *
   * @param name
   *          name
   * @return true if name is a matching R name
   */
  public static boolean isMatchingName(final String name) {
    // The first character must be an ASCII letter, so a name with a leading dot such as ".x" is
    // rejected here even though R_NAME_REGEX allows it.
    return !name.isEmpty() && (START_NAME_MATCHER.matches(name.charAt(0))
        && TRAILING_NAME_MATCHER.matchesAllOf(name.substring(1)));
  }

}
