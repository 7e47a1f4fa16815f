/*
 * Bindable bean that exposes the class count of a histogram result; setting a result copies its
 * count and fires a "classes" change for listeners.
 */
package org.util.r.histogram;

import com.jgoodies.binding.beans.Model;

public class HistogramClassesModel extends Model {
    public static final String PROPERTY_RESULT = "result"; //$NON-NLS-1$
    public static final String PROPERTY_CLASSES = "classes"; //$NON-NLS-1$

    public void setResult(final HistogramResult histogramResult) {
        setClasses(histogramResult.getClasses());
    }

    private int classes;

    public int getClasses() {
        return classes;
    }

    /**
     * Private, so the count changes only through setResult; an unchanged count fires no event.
     */
    private void setClasses(final int classes) {
        int oldClasses = this.classes;
        this.classes = classes;
        firePropertyChange(PROPERTY_CLASSES, oldClasses, classes);
    }
}
