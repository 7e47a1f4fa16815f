/*
 * Checks the R name rules. getMatchingName strips what an R name may not hold, and isMatchingName
 * judges a whole name. The validator turns a rejected name into one keyed, formatted error.
 */
package org.util.r2.name;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jgoodies.validation.ValidationResult;

import org.junit.jupiter.api.Test;

class RNameMatchingTest {
    @Test
    void matchingNameDropsWhatRNamesDisallow() {
        // Traced: '1_a.b-c' loses '1', '_' and '-' and gives 'a.bc', yet 'a.b_1' below keeps '_'
        // and a digit after the start. Nothing is left of '1_2', so it gives the empty string.
        assertEquals("a.bc", RNameMatchingUtils.getMatchingName("1_a.b-c"));
        assertEquals("", RNameMatchingUtils.getMatchingName("1_2"));
        assertTrue(RNameMatchingUtils.isMatchingName("a.b_1"));
        assertFalse(RNameMatchingUtils.isMatchingName(".x"));
        assertFalse(RNameMatchingUtils.isMatchingName(""));
    }

    @Test
    void validatorReportsDisallowedNames() {
        assertTrue(new RNameMatchingValidator().validate("a.b").isEmpty());
        ValidationResult result = new RNameMatchingValidator().validate(".x");
        assertEquals(1, result.getErrors().size());
        assertEquals(RNameMatchingValidator.R_NAME_MATCHING_ERROR, result.getErrors().get(0).key());
        assertEquals("R name '.x' not allowed", result.getErrors().get(0).formattedText());
    }
}
