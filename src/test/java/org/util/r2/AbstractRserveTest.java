package org.util.r2;

import java.beans.PropertyChangeEvent;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.rosuda.REngine.REngine;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.util.r2.getter.RGetterUtils;
import org.util.r2.module.RUtilModules;
import org.util.r2.packages.rengine.rserve.RServePackageModel;

/**
 * Wires the library as a caller does: a Spring context with the profile R scanning org.util, the
 * beans R and rEngine, Rserve started and the util module loaded.
 */
public abstract class AbstractRserveTest {
    protected static AnnotationConfigApplicationContext context;

    protected static RServePackageModel rServePackageModel;

    protected static REngine rEngine;

    protected static final ByteArrayOutputStream output = new ByteArrayOutputStream();

    protected static final List<PropertyChangeEvent> utilModuleEvents = new ArrayList<>();

    public static AnnotationConfigApplicationContext newContext() {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.getEnvironment().setActiveProfiles("R");
        context.scan("org.util");
        context.refresh();
        return context;
    }

    @BeforeAll
    static void startRserve() throws Exception {
        context = newContext();
        context.getBeanFactory().registerSingleton("R", RGetterUtils.getRGetter().getR());
        rServePackageModel = new RServePackageModel();
        rServePackageModel.startREngine(output);
        rEngine = rServePackageModel.getREngine();
        context.getBeanFactory().registerSingleton("rEngine", rEngine);
        RUtilModules.UTIL.addPropertyChangeListener(utilModuleEvents::add);
        RUtilModules.UTIL.load();
    }

    @AfterAll
    static void stopRserve() {
        rServePackageModel.stopREngine(output);
        context.close();
    }
}
