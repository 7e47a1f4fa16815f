/*
 * Base for tests that need a running R. Once per test class it builds the Spring context with
 * profile R, registers the R installation and the REngine as singleton beans, and starts Rserve.
 * It also loads the util module while recording its property changes. The static fields hold that
 * shared state for every test in the class, and after the class it stops Rserve and closes the
 * context.
 */
package org.util.r2;

import java.beans.PropertyChangeEvent;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.rosuda.REngine.REngine;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.util.r.variable.DefaultRVariable;
import org.util.r.variable.RVariable;
import org.util.r.variable.RVariableUtils;
import org.util.r2.getter.RGetterUtils;
import org.util.r2.module.RUtilModules;
import org.util.r2.packages.rengine.rserve.RServePackageConstants;
import org.util.r2.packages.rengine.rserve.RServePackageModel;
import org.util.r2.packages.rengine.rserve.process.DefaultRServeProcess;

/**
 * Wires the library as a caller does: a Spring context with the profile R scanning org.util, the
 * beans R and rEngine, Rserve started and the util module loaded.
 */
public abstract class AbstractRserveTest {
    /**
     * Static because JUnit calls the BeforeAll and AfterAll methods as static methods, so the
     * state lives for one test class.
     */
    protected static AnnotationConfigApplicationContext context;

    protected static RServePackageModel rServePackageModel;

    protected static REngine rEngine;

    /**
     * Collects what Rserve writes while starting and stopping.
     */
    protected static final ByteArrayOutputStream output = new ByteArrayOutputStream();

    /**
     * Gets every property change of the util module, so a test can check how many changes one load
     * made.
     */
    protected static final List<PropertyChangeEvent> utilModuleEvents = new ArrayList<>();

    /**
     * Public and free of Rserve, so tests can build a context without starting R.
     */
    public static AnnotationConfigApplicationContext newContext() {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.getEnvironment().setActiveProfiles("R");
        context.scan("org.util");
        context.refresh();
        return context;
    }

    /**
     * A variable holding the value of the R expression.
     */
    protected static RVariable variable(String name, String value) {
        RVariable rVariable = new DefaultRVariable(rEngine, name);
        // The Object cast makes the string be parsed as R code rather than stored as a string.
        RVariableUtils.assignRVariable(rEngine, rVariable, (Object) value);
        return rVariable;
    }

    @BeforeAll
    static void startRserve() throws Exception {
        context = newContext();
        // getR throws when R_HOME is unset or holds no R binary, which stops the whole test class.
        context.getBeanFactory().registerSingleton("R", RGetterUtils.getRGetter().getR());
        rServePackageModel = new RServePackageModel();
        rServePackageModel.startREngine(output);
        rEngine = rServePackageModel.getREngine();
        // The engine bean is registered only after Rserve has started, because getREngine is read
        // from the running model.
        context.getBeanFactory().registerSingleton("rEngine", rEngine);
        // The listener is added before load, so the enabled change made by the load is recorded.
        RUtilModules.UTIL.addPropertyChangeListener(utilModuleEvents::add);
        RUtilModules.UTIL.load();
    }

    @AfterAll
    static void stopRserve() throws Exception {
        rServePackageModel.stopREngine(output);
        context.close();
        // the next test class starts its own Rserve once this one has ended
        awaitRserveEnd();
    }

    public static void awaitRserveEnd() throws InterruptedException {
        DefaultRServeProcess rServeProcess = new DefaultRServeProcess(RServePackageConstants.DEFAULT_PORT);
        // Polls at most 50 times, 100 ms apart, so it gives up after about five seconds and
        // returns without error.
        for (int i = 0; i < 50 && rServeProcess.isLaunched(); i++)
            Thread.sleep(100);
    }
}
