/*
 * Runnable sample of the caller's steps. It builds the Spring context with profile R and registers
 * the R installation as a bean. It then starts Rserve and registers its engine, loads the util
 * module, and prints the breaks and counts R computes for ten values with equal-interval breaks.
 * Rserve is stopped in a finally block and the context is closed by try-with-resources.
 */
package org.util.r2.example;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.util.r.Command;
import org.util.r.histogram.HistogramModel;
import org.util.r.histogram.HistogramResult;
import org.util.r.histogram.breaks.EqualIntervalBreaks;
import org.util.r2.getter.RGetterUtils;
import org.util.r2.module.RUtilModules;
import org.util.r2.packages.rengine.rserve.RServePackageModel;

/**
 * The caller's part: wires the library in a Spring context, starts Rserve, loads the util module,
 * computes one histogram and stops.
 */
public class RExample {
    public static void main(String[] args) throws Exception {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            context.getEnvironment().setActiveProfiles("R");
            context.scan("org.util");
            context.refresh();
            // Registered after refresh, as a ready object instead of a scanned bean.
            context.getBeanFactory().registerSingleton("R", RGetterUtils.getRGetter().getR());

            RServePackageModel rServePackageModel = new RServePackageModel();
            rServePackageModel.startREngine(System.out);
            // Registered only once the engine has started, since getREngine is read from the
            // running model.
            context.getBeanFactory().registerSingleton("rEngine", rServePackageModel.getREngine());
            try {
                RUtilModules.UTIL.load();

                HistogramModel histogramModel = new HistogramModel();
                histogramModel.setBreaks(new EqualIntervalBreaks());
                // The values run from 1 to 9, and the model's equal-interval breaks make R pick
                // bins of equal width. The result holds the break points and the count in each
                // bin.
                HistogramResult result = Command.hist(rServePackageModel.getREngine(), ImmutableList.of(1, 2, 2, 3, 3, 3, 4, 4, 5, 9), histogramModel);
                System.out.printf("breaks = %s%ncounts = %s%n", Arrays.toString(result.getBreaks()), Arrays.toString(result.getCounts()));
            } finally {
                // Stops Rserve even when loading or the histogram throws, before the context
                // closes.
                rServePackageModel.stopREngine(System.out);
            }
        }
    }
}
