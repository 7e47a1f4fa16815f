/*
 * Builds breaks at data quantiles, so each class holds roughly the same number of values.
 */
package org.util.r.histogram.breaks;

import org.util.i18n.UtilLocale;

public class EqualCountBreaks extends AbstractClassesBreaks {
    @Override
    public String getName() {
        return UtilLocale.getUtilString("EqualCount.text"); //$NON-NLS-1$
    }

    /**
     * With 4 classes and data x, this gives quantile(x, 0:4/4).
     */
    @Override
    protected String getBreaksValue(final Object... objects) {
        return String.format("quantile(%s, 0:%d/%d)", objects[0], getClasses(), getClasses()); //$NON-NLS-1$
    }
}
