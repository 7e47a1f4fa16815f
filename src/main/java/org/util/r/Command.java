/*
 * Runs R's hist function through an REngine on Java numbers and wraps the returned R list in a
 * HistogramResult. The model-based overload widens any Numbers to a double array and turns the
 * model's breaks parameter, when present, into rendered R arguments. The array overload assigns
 * the data to the R variable "datas", evaluates hist with plot = FALSE plus the comma-joined
 * parameters, then removes that variable. Parameters are evaluated with the string "datas" so they
 * can refer to the data by that name.
 */
package org.util.r;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.primitives.Doubles;

import org.bitbucket.dollar.Dollar;
import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngine;
import org.rosuda.REngine.REngineException;
import org.util.r.histogram.HistogramModel;
import org.util.r.histogram.HistogramResult;
import org.util.r2.rengine.REngineUtils;

public class Command {

    /**
     * Every parameter is evaluated against the same objects and the texts are joined with a comma
     * and space, e.g. two parameters rendering "breaks = 10" and "right = FALSE" give "breaks =
     * 10, right = FALSE".
     */
    private static String evaluateParameters(Iterable<Parameter> parameters, final Object... objects) {
        return Joiner.on(", ").join(Iterables.transform(parameters, new Function<Parameter, String>() {
            public String apply(Parameter parameter) {
                return parameter.evaluate(objects);
            }
        }));
    }

    public static HistogramResult hist(REngine engine, double[] datas, Iterable<Parameter> parameters) throws REngineException, REXPMismatchException, RuntimeException {
        // The assignment has to come before evaluation because the hist call string refers to the
        // data only by the name "datas".
        REngineUtils.assign(engine, "datas", datas);
        HistogramResult result = new HistogramResult(REngineUtils.safeEval(engine, String.format("hist(datas, plot = FALSE, %s)", evaluateParameters(parameters, "datas"))).asList());
        REngineUtils.safeEval(engine, "remove(datas)");
        return result;
    }

    public static HistogramResult hist(final REngine engine, Iterable<? extends Number> numbers, HistogramModel histogramModel)
            throws REXPMismatchException, RuntimeException, REngineException {
        // Each Number is widened through doubleValue, and only the model's breaks parameter is
        // forwarded as an R argument.
        return hist(engine, Doubles.toArray(Lists.newArrayList(Iterables.transform(numbers, new Function<Number, Double>() {
            public Double apply(Number number) {
                return number.doubleValue();
            }
        }))), toRParameters(histogramModel.getBreaks().getParameter()));
    }

    @SafeVarargs
    private static Iterable<Parameter> toRParameters(Optional<Parameter>... optionals) {
        // The filter drops absent optionals before the transform calls get, so get only ever sees
        // present values; both steps are lazy and run when the result is iterated.
        return Iterables.transform(Iterables.filter(Dollar.$(optionals), new Predicate<Optional<Parameter>>() {
            public boolean apply(Optional<Parameter> optional) {
                return optional.isPresent();
            }
        }), new Function<Optional<Parameter>, Parameter>() {
            public Parameter apply(Optional<Parameter> optional) {
                return optional.get();
            }
        });
    }
}
