/*
 * Checks that CustomBreaksValidator reports, by its labels, each break that is not strictly
 * greater than the one before it.
 */
package org.util.r.histogram.breaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jgoodies.validation.ValidationResult;

import java.util.List;

import org.junit.jupiter.api.Test;

class CustomBreaksValidatorTest {
    private final CustomBreaksValidator validator = new CustomBreaksValidator(List.of("first", "second", "third", "fourth"));

    @Test
    void reportsEachBreakNotGreaterThanTheOneBefore() {
        // Only 2 after 3 fails, so there is one error naming the third and second labels. Having
        // fewer values than labels is accepted.
        ValidationResult result = validator.validate(List.of(1.0, 3.0, 2.0));
        assertEquals(1, result.getErrors().size());
        assertEquals("third must be greater than second", result.getErrors().get(0).formattedText());

        // Equal neighbours fail as well.
        assertEquals("second must be greater than first", validator.validate(List.of(1.0, 1.0, 4.0)).getErrors().get(0).formattedText());
        assertTrue(validator.validate(List.of(1.0, 2.0, 3.0)).isEmpty());
    }
}
