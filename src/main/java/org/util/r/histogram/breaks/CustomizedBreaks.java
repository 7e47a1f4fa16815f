package org.util.r.histogram.breaks;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Range;
import com.google.common.primitives.Doubles;
import com.jidesoft.comparator.NumberComparator;

import java.util.Collections;
import java.util.List;

import org.rosuda.REngine.REngine;
import org.util.i18n.UtilLocale;
import org.util.r2.packages.base.RVectorUtils;
import org.util.r2.rengine.REngineUtils;

/**
 * Breaks given explicitly as a list, or spread evenly between the data minimum and maximum.
 */
public class CustomizedBreaks extends AbstractBreaks implements ClassesBreaks {
    private final REngine rEngine;

    private List<Double> breaks = ImmutableList.of();

    public List<Double> getBreaks() {
        return breaks;
    }

    @Override
    protected String getBreaksValue(final Object... objects) {
        return RVectorUtils.getRVector(breaks);
    }

    public CustomizedBreaks(final REngine rEngine) {
        this.rEngine = rEngine;
    }

    private Number minData;

    private Number maxData;

    @Override
    public int getClasses() {
        // n breaks make n-1 classes; with no breaks the default count is reported.
        return breaks.isEmpty() ? DEFAULT_CLASSES : breaks.size() - 1;
    }

    @Override
    public String getName() {
        return UtilLocale.getUtilString("Customized.text"); //$NON-NLS-1$
    }

    /**
     * Change les bornes des classes en {@code breaks}. Déclenche l'événement de modification {@link PROPERTY_BREAKS}
     * 
     * @param breaks
     */
    public void setBreaks(final List<Double> breaks) {
        // The assignment runs inside the call, so the old list is read first and the new copy
        // second.
        firePropertyChange(PROPERTY_BREAKS, this.breaks, this.breaks = ImmutableList.copyOf(breaks));
    }

    /**
     * Change le nombre de classes et recalcule les bornes en fonction des valeurs minimales et maximales des données. Déclenche les
     * événements de modification ({@link PROPERTY_BREAKS} et {@code PROPERTY_CLASSES}
     * 
     * @throws Exception
     */
    @Override
    public void setClasses(final int classes) throws Exception {
        // Requires setData first; otherwise minData and maxData are null and R gets the text null.
        if (Range.closed(MIN_CLASSES, MAX_CLASSES).contains(classes)) {
            // classes + 1 evenly spaced points, e.g. min 0, max 10, 5 classes give 0, 2, 4, 6, 8,
            // 10.
            setClasses(Doubles.asList(REngineUtils.safeEval(rEngine,
                    String.format("seq(%s, %s, length.out=%d)", minData, maxData, classes + 1)) //$NON-NLS-1$
                    .asDoubles()));
        }
    }

    private void setClasses(final List<Double> breaks) {
        int oldClasses = getClasses();
        setBreaks(breaks);
        firePropertyChange(PROPERTY_CLASSES, oldClasses, getClasses());
    }

    public static final String PROPERTY_DATA = "data"; //$NON-NLS-1$

    public static final String PROPERTY_BREAKS = "breaks"; //$NON-NLS-1$

    /**
     * Change les valeurs numériques à histogrammer. Déclenche les événements de modification de {@link PROPERTY_BREAKS} et
     * {@code PROPERTY_CLASSES}
     * 
     * @throws Exception
     */
    public void setData(final List<? extends Number> data) throws Exception {
        // Collections.min throws on empty data, so an empty list never reaches R.
        minData = Collections.min(data, NumberComparator.getInstance());
        maxData = Collections.max(data, NumberComparator.getInstance());
        // Rebuilds breaks over the new range while keeping the current class count.
        setClasses(getClasses());
    }

}
