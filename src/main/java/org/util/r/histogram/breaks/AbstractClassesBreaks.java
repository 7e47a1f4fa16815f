package org.util.r.histogram.breaks;

import com.google.common.collect.Range;

/**
 * Stores a class count kept within [MIN_CLASSES, MAX_CLASSES], starting at DEFAULT_CLASSES.
 */
public abstract class AbstractClassesBreaks extends AbstractBreaks implements ClassesBreaks {
    private int classes = DEFAULT_CLASSES;

    @Override
    public int getClasses() {
        return classes;
    }

    /**
     * Règle le nombre de classes souhaité
     * 
     * @param classes
     *            Si classes n'appartient pas à [1, 15], alors il n'est pas pris en compte
     */
    @Override
    public void setClasses(final int classes) {
        // Values out of range are silently ignored, with no event fired.
        if (Range.closed(MIN_CLASSES, MAX_CLASSES).contains(classes)) {
            int oldClasses = this.classes;
            this.classes = classes;
            firePropertyChange(PROPERTY_CLASSES, oldClasses, classes);
        }
    }
}
