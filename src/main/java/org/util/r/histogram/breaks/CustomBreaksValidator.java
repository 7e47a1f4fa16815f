package org.util.r.histogram.breaks;

import com.google.common.collect.Ordering;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import edu.rice.cs.plt.tuple.Pair;

import java.util.Comparator;
import java.util.List;

import org.util.iterator.PairIterable;
import org.util.jgoodies.validation.ComparableValidationUtils;

/**
 * Valide que les bornes des classes sont distinctes et strictement croissantes
 */
public class CustomBreaksValidator implements Validator<List<?>> {
    /**
     * One label per break value, paired by position to name values in error messages.
     */
    private final Iterable<String> labels;

    private BreakComparator breakComparator;

    private Iterable<String> getLabels() {
        return labels;
    }

    /**
     * Reuses the comparator only while it targets the same result, so errors never land in a
     * previous validation's result.
     */
    private BreakComparator getBreakComparator(final ValidationResult validationResult) {
        if (breakComparator != null && breakComparator.getValidationResult() == validationResult) {
            return breakComparator;
        }
        return breakComparator = new BreakComparator(validationResult);
    }

    /**
     * Définit le validateur
     * 
     * @param labels
     *            La liste d'étiquettes associées aux valeurs numériques. Ces dernières doivent être strictement croissantes
     */
    public CustomBreaksValidator(final Iterable<String> labels) {
        this.labels = labels;
    }

    /**
     * Comparator that records an error whenever a value is not greater than the one before it,
     * then compares as usual.
     */
    private class BreakComparator implements Comparator<Pair<String, ?>> {
        private final ValidationResult validationResult;

        public BreakComparator(final ValidationResult validationResult) {
            this.validationResult = validationResult;
        }

        private ValidationResult getValidationResult() {
            return validationResult;
        }

        /**
         * Compare deux bornes numériques des classes (à valider)
         */
        @Override
        public int compare(final Pair<String, ?> o1, final Pair<String, ?> o2) {
            // Ordering calls this on each adjacent pair, so every out-of-order pair adds an error,
            // e.g. 1, 3, 2 flags 2 against 3.
            ComparableValidationUtils.checkError(getValidationResult(), o2.first(), o1.first(), (Double) o2.second())
                    .greater((Double) o1.second());
            return Double.compare((Double) o1.second(), (Double) o2.second());
        }
    }

    /**
     * Valide les bornes de classes et met à jour result lors d'erreurs détectées
     */
    @Override
    public ValidationResult validate(final List<?> breaks) {
        ValidationResult validationResult = new ValidationResult();
        // The boolean from isStrictlyOrdered is discarded; the errors gathered by the comparator
        // are the result.
        Ordering.from(getBreakComparator(validationResult))
                .isStrictlyOrdered(PairIterable.makePairIterable(getLabels(), breaks));
        return validationResult;
    }
}
