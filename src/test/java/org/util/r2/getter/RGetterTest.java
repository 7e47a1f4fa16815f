/*
 * Checks how the R installation is found from R_HOME. It covers the paths and properties that
 * follow, the exceptions for an unset or wrong R_HOME, and lookup of the R bean in a Spring
 * context. It also checks the converters that follow a value model holding R. No Rserve is
 * started, and the environment variables are set or cleared per test.
 */
package org.util.r2.getter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jgoodies.binding.value.ValueHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junitpioneer.jupiter.ClearEnvironmentVariable;
import org.junitpioneer.jupiter.SetEnvironmentVariable;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.util.r2.AbstractRserveTest;
import org.util.r2.DefaultR;
import org.util.r2.R;
import org.util.r2.RBinaryPathConverter;
import org.util.r2.RUtils;
import org.util.r2.command_line.cmd.RCmdUtils;
import org.util.r2.getter.unix.exception.RHomeBinaryNotFoundException;
import org.util.r2.getter.unix.exception.RHomeNotFoundException;
import org.util.r2.property.RProperty;
import org.util.r2.property.RPropertyConverter;

class RGetterTest {
    @Test
    void findsRFromRHome() throws Exception {
        R r = RGetterUtils.getRGetter().getR();
        String rHome = System.getenv("R_HOME");
        assertTrue(r instanceof DefaultR);
        assertEquals(rHome, r.getInstallPath());
        assertEquals(rHome + "/bin/R", r.getBinaryPath());
        assertEquals(rHome + "/bin/Rscript", r.getScriptBinaryPath());
        // The version property must equal what Rscript prints for getRversion.
        assertEquals(RCmdUtils.executeRCmd(r.getScriptBinaryPath(), "cat(as.character(getRversion()))"), r.getProperty(RProperty.R_VERSION));
        assertTrue(r.getProperty(RProperty.R_VERSION_STRING).startsWith("R version " + r.getProperty(RProperty.R_VERSION)));
        // Trailing slashes are stripped from R_LIBS_USER before it is compared with the property.
        assertEquals(System.getenv("R_LIBS_USER").replaceAll("/+$", ""), r.getProperty(RProperty.R_LIBS_USER));
    }

    @Test
    @ClearEnvironmentVariable(key = "R_HOME")
    void unsetRHomeIsReported() {
        assertThrows(RHomeNotFoundException.class, () -> RGetterUtils.getRGetter().getR());
    }

    @Test
    @SetEnvironmentVariable(key = "R_HOME", value = "/tmp")
    void rHomeWithoutRIsReported() {
        RHomeBinaryNotFoundException exception = assertThrows(RHomeBinaryNotFoundException.class, () -> RGetterUtils.getRGetter().getR());
        assertEquals("R_HOME environment variable '/tmp' is not a valid R binary", exception.getMessage());
    }

    @Test
    void optionalRIsPresentOnceTheBeanIsRegistered() {
        try (AnnotationConfigApplicationContext context = AbstractRserveTest.newContext()) {
            // A freshly built context has no R bean yet, so the optional is empty until the bean
            // is registered below.
            assertFalse(RUtils.getOptionalR().isPresent());
            R r = RGetterUtils.getRGetter().getR();
            context.getBeanFactory().registerSingleton("R", r);
            assertEquals(r, RUtils.getOptionalR().get());
        }
    }

    @Test
    void convertersFollowTheRModel() {
        R r = RGetterUtils.getRGetter().getR();
        ValueHolder rModel = new ValueHolder();
        RPropertyConverter versionConverter = new RPropertyConverter(rModel, RProperty.R_VERSION);
        RBinaryPathConverter binaryPathConverter = new RBinaryPathConverter(rModel);
        List<Object> versions = new ArrayList<>();
        versionConverter.addValueChangeListener(event -> versions.add(event.getNewValue()));

        rModel.setValue(r);
        // Setting the model fires exactly one change on the version converter, carrying that
        // version.
        assertEquals(List.of(r.getProperty(RProperty.R_VERSION)), versions);
        assertEquals(r.getProperty(RProperty.R_VERSION), versionConverter.getValue());
        assertEquals(r.getBinaryPath(), binaryPathConverter.getValue());
        // The binary path converter is read-only: setting it throws.
        assertThrows(UnsupportedOperationException.class, () -> binaryPathConverter.setValue("R"));
    }
}
