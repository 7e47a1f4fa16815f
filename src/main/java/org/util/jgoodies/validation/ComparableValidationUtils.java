/*
 * Builds fluent comparison checks that write into a jgoodies ValidationResult. checkError captures
 * the result, both labels and the value, and a later call such as greater(other) decides whether
 * to add the error.
 */
package org.util.jgoodies.validation;

import com.jgoodies.validation.ValidationResult;

public class ComparableValidationUtils {
    /**
     * Adds to the result, keyed by label, an error naming both labels when the check fails.
     */
    public static <T extends Comparable<? super T>> ComparableCheck<T> checkError(ValidationResult validationResult, String label, String otherLabel, T value) {
        return new ComparableCheck<T>(validationResult, label, otherLabel, value);
    }

    public static class ComparableCheck<T extends Comparable<? super T>> {
        private final ValidationResult validationResult;
        private final String label;
        private final String otherLabel;
        private final T value;

        private ComparableCheck(ValidationResult validationResult, String label, String otherLabel, T value) {
            this.validationResult = validationResult;
            this.label = label;
            this.otherLabel = otherLabel;
            this.value = value;
        }

        public void greater(T other) {
            // Equality counts as failure: a value of 3 against another 3 gives compareTo 0, so the
            // error is added. A null value or other throws NullPointerException.
            if (value.compareTo(other) <= 0)
                validationResult.addError(String.format("%s must be greater than %s", label, otherLabel), label);
        }
    }
}
