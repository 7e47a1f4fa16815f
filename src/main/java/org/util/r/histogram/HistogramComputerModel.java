/*
 * Holds the data and histogram settings for one computation and publishes the outcome as a bound
 * "result" property. Callers set the data first, then call compute, which fetches the R engine
 * bean, runs the histogram command with the current histogram model and stores the result,
 * notifying listeners.
 */
package org.util.r.histogram;

import com.jgoodies.binding.beans.Model;

import java.util.List;

import org.rosuda.REngine.REngine;
import org.util.r.Command;
import org.util.spring.BeanProvider;

public class HistogramComputerModel extends Model {

    private final HistogramModel histogramModel;
    /**
     * Starts as the shared EMPTY result, so getResult returns no null before any result is set.
     */
    private HistogramResult result = HistogramResult.EMPTY;
    private List<Number> data;

    public HistogramComputerModel(final HistogramModel histogramModel) {
        this.histogramModel = histogramModel;
    }

    public void compute() throws Exception {
        final REngine rEngine = BeanProvider.getBean("rEngine", REngine.class); //$NON-NLS-1$
        setResult(Command.hist(rEngine, getData(), getHistogramModel()));
    }

    private List<Number> getData() {
        return data;
    }

    private HistogramModel getHistogramModel() {
        return histogramModel;
    }

    public HistogramResult getResult() {
        return result;
    }

    public void setData(final List<Number> data) {
        this.data = data;
    }

    public static final String PROPERTY_DATA = "data"; //$NON-NLS-1$

    public static final String PROPERTY_RESULT = "result"; //$NON-NLS-1$

    public void setResult(final HistogramResult result) {
        HistogramResult oldResult = this.result;
        this.result = result;
        firePropertyChange(PROPERTY_RESULT, oldResult, this.result);
    }

}
