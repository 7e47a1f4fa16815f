/*
 * Checks a string against the R name rules for the JGoodies validation framework; it is a lazily
 * created Spring bean that exists only under the R profile.
 */
package org.util.r2.name;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;
import org.util.jgoodies.validation.ValidationResultUtils;

/**
 * {@link Validator} for R name matching.
 *
 */
@Component("rNameMatchingValidator")
@Profile("R")
@Lazy
public class RNameMatchingValidator implements Validator<String> {

  /**
   * R name matching error id.
   */
  public static final String R_NAME_MATCHING_ERROR = "R_NAME_MATCHING_ERROR";

  @Override
  public ValidationResult validate(final String name) {
    // A name must start with an ASCII letter and continue with letters, digits, dots or
    // underscores. For example, "x.1" passes, while "1x" and "" produce an error tagged
    // R_NAME_MATCHING_ERROR.
    return RNameMatchingUtils.isMatchingName(name) ? ValidationResult.EMPTY
        : ValidationResultUtils.validationResultError(
            String.format("R name '%s' not allowed", name), R_NAME_MATCHING_ERROR);
  }

}
