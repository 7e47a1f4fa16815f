/*
 * Runs histograms of a fixed ten-value sample through R with each break strategy and checks the
 * breaks and counts. It then checks the bean events sent by HistogramModel, the break objects, and
 * the computer and classes models. Intervals are closed on the right, with the lowest point
 * included, which explains each count below.
 */
package org.util.r.histogram;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.util.r.Command;
import org.util.r.NamedParameter;
import org.util.r.Parameter;
import org.util.r.ParameterUtil;
import org.util.r.histogram.breaks.CustomizedBreaks;
import org.util.r.histogram.breaks.DefaultBreaks;
import org.util.r.histogram.breaks.EqualCountBreaks;
import org.util.r.histogram.breaks.EqualIntervalBreaks;
import org.util.r2.AbstractRserveTest;
import org.util.r2.rengine.REngineUtils;

class HistogramTest extends AbstractRserveTest {
    /**
     * Minimum 1, maximum 9, with the single 9 far from the rest.
     */
    private static final List<Integer> DATA = List.of(1, 2, 2, 3, 3, 3, 4, 4, 5, 9);

    private HistogramResult hist(HistogramModel histogramModel) throws Exception {
        return Command.hist(rEngine, DATA, histogramModel);
    }

    @Test
    void eachBreakStrategyReachesR() throws Exception {
        HistogramModel histogramModel = new HistogramModel();
        // Default breaks have width 2 from 0 to 10: (0,2] holds 1, 2, 2; (2,4] holds 3, 3, 3, 4,
        // 4; (4,6] holds 5; (6,8] is empty; and (8,10] holds 9.
        HistogramResult result = hist(histogramModel);
        assertArrayEquals(new double[] { 0, 2, 4, 6, 8, 10 }, result.getBreaks());
        assertArrayEquals(new int[] { 3, 5, 1, 0, 1 }, result.getCounts());

        EqualIntervalBreaks equalInterval = new EqualIntervalBreaks();
        equalInterval.setClasses(4);
        histogramModel.setBreaks(equalInterval);
        result = hist(histogramModel);
        // Four equal intervals from 1 to 9 have width 2. [1,3] takes 1, 2, 2, 3, 3, 3, so it
        // counts 6; then come 4, 4, 5; then none; then 9.
        assertArrayEquals(new double[] { 1, 3, 5, 7, 9 }, result.getBreaks());
        assertArrayEquals(new int[] { 6, 3, 0, 1 }, result.getCounts());
        assertEquals(4, result.getClasses());

        EqualCountBreaks equalCount = new EqualCountBreaks();
        equalCount.setClasses(2);
        histogramModel.setBreaks(equalCount);
        // Two equal-count classes cut at the median. The fifth and sixth sorted values are both 3,
        // so the breaks are 1, 3, 9.
        assertArrayEquals(new double[] { 1, 3, 9 }, hist(histogramModel).getBreaks());

        CustomizedBreaks customized = new CustomizedBreaks(rEngine);
        customized.setData(DATA);
        // Given only the data, CustomizedBreaks proposes five equal steps of 1.6 from 1 to 9.
        // Rounding to one decimal hides floating-point noise in those sums.
        assertEquals(List.of(1.0, 2.6, 4.2, 5.8, 7.4, 9.0), customized.getBreaks().stream().map(b -> Math.round(b * 10) / 10.0).toList());
        customized.setBreaks(List.of(0.0, 5.0, 10.0));
        // Three break points make two classes.
        assertEquals(2, customized.getClasses());
        histogramModel.setBreaks(customized);
        // (0,5] holds nine values, and (5,10] holds only the 9.
        assertArrayEquals(new int[] { 9, 1 }, hist(histogramModel).getCounts());

        // The runs must leave no R variable named datas behind.
        assertFalse(REngineUtils.isParseAndEval(rEngine, "exists('datas')"));
    }

    @Test
    void classesOutOfRangeAreIgnored() throws Exception {
        EqualIntervalBreaks breaks = new EqualIntervalBreaks();
        List<PropertyChangeEvent> events = new ArrayList<>();
        breaks.addPropertyChangeListener(events::add);
        // 16 and 0 are rejected silently, keeping the default of 5 with no event; 15 is accepted
        // and fires one change.
        breaks.setClasses(16);
        breaks.setClasses(0);
        assertEquals(5, breaks.getClasses());
        assertEquals(0, events.size());
        breaks.setClasses(15);
        assertEquals(15, breaks.getClasses());
        assertEquals(1, events.size());
    }

    @Test
    void modelsRelayAndPublishChanges() throws Exception {
        HistogramModel histogramModel = new HistogramModel();
        List<PropertyChangeEvent> events = new ArrayList<>();
        histogramModel.addPropertyChangeListener(events::add);
        EqualIntervalBreaks first = new EqualIntervalBreaks();
        histogramModel.setBreaks(first);
        first.setClasses(3);
        // Two events arrive: the setBreaks change, then the relayed classes change. Its null
        // property name marks a change of unspecified properties.
        assertEquals(2, events.size());
        assertEquals(HistogramModel.PROPERTY_BREAKS, events.get(0).getPropertyName());
        assertNull(events.get(1).getPropertyName());
        histogramModel.setBreaks(new EqualCountBreaks());
        // After the breaks are replaced, changes of the old object are no longer relayed; only the
        // second setBreaks added an event.
        first.setClasses(4);
        assertEquals(3, events.size());

        HistogramComputerModel computerModel = new HistogramComputerModel(histogramModel);
        HistogramClassesModel classesModel = new HistogramClassesModel();
        // Forwards each new result of the computer model to the classes model.
        computerModel.addPropertyChangeListener(HistogramComputerModel.PROPERTY_RESULT, event -> classesModel.setResult((HistogramResult) event.getNewValue()));
        List<Object> classes = new ArrayList<>();
        classesModel.addPropertyChangeListener(HistogramClassesModel.PROPERTY_CLASSES, event -> classes.add(event.getNewValue()));
        // Before compute runs, the result is the shared EMPTY instance.
        assertSame(HistogramResult.EMPTY, computerModel.getResult());
        computerModel.setData(new ArrayList<Number>(DATA));
        computerModel.compute();
        // The model still holds the EqualCountBreaks set above, with its default of 5 classes, so
        // the result has 5 and the classes model fired once with 5.
        assertEquals(5, computerModel.getResult().getClasses());
        assertEquals(List.of(5), classes);
    }

    @Test
    void namesAndParameters() {
        assertEquals("Default", new DefaultBreaks().getName());
        assertEquals("Equal interval", new EqualIntervalBreaks().getName());
        assertEquals("Equal count", new EqualCountBreaks().getName());
        assertEquals("Customized", new CustomizedBreaks(rEngine).getName());
        // DefaultBreaks adds no R parameter and leaves the breaks to R.
        assertFalse(new DefaultBreaks().getParameter().isPresent());
        // The data expression passed to evaluate replaces d, and 0:5/5 follows from the default of
        // 5 classes.
        assertEquals("breaks = quantile(d, 0:5/5)", new EqualCountBreaks().getParameter().get().evaluate("d"));
        Parameter constant = new NamedParameter("right") {
            @Override
            public String getValue(Object... objects) {
                return "FALSE";
            }
        };
        // ParameterUtil.evaluate joins the name = value texts in array order with a comma and a
        // space; an empty array gives an empty string. length.out = 6 is the 5 classes plus one
        // break point.
        assertEquals("right = FALSE, breaks = seq(min(d), max(d), length.out = 6)",
                ParameterUtil.evaluate(new Parameter[] { constant, new EqualIntervalBreaks().getParameter().get() }, "d"));
        assertEquals("", ParameterUtil.evaluate(new Parameter[0]));
    }
}
