/*
 * Builds breaks evenly spaced from the data minimum to its maximum.
 */
package org.util.r.histogram.breaks;

import org.util.i18n.UtilLocale;

public class EqualIntervalBreaks extends AbstractClassesBreaks {
    @Override
    public String getName() {
        return UtilLocale.getUtilString("EqualInterval.text"); //$NON-NLS-1$
    }

    /**
     * There is one more break than there are classes: 3 classes on x give seq(min(x), max(x),
     * length.out = 4).
     */
    @Override
    protected String getBreaksValue(final Object... objects) {
        return String.format("seq(min(%s), max(%s), length.out = %d)", objects[0], objects[0], getClasses() + 1); //$NON-NLS-1$
    }
}
