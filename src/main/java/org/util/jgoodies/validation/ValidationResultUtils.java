/*
 * Builds a new ValidationResult that holds exactly one error with the given text and key.
 */
package org.util.jgoodies.validation;

import com.jgoodies.validation.ValidationResult;

public class ValidationResultUtils {
    public static ValidationResult validationResultError(String text, Object key) {
        return new ValidationResult().addError(text, key);
    }
}
