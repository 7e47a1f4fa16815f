/*
 * Describes one R installation by its install, binary and script-binary paths. During construction
 * it runs the script binary twice: once to log session info, options and environment variables,
 * and once to evaluate every property command together and parse the quoted results into a map
 * keyed by RProperty. Construction throws if the output holds fewer quoted strings than there are
 * properties. After that the map is an immutable Guava map, and getProperty only looks values up.
 */
package org.util.r2;

import com.google.common.base.Function;
import com.google.common.collect.Maps;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.io.FileNameUtils;
import org.util.r2.command_line.cmd.RCmdUtils;
import org.util.r2.exception.RException;
import org.util.r2.packages.base.RVectorUtils;
import org.util.r2.property.RProperty;
import org.util.r2.property.RPropertyUtils;

public class DefaultR implements R {
    
    private final String installPath;
    
    private final String binaryPath;
    
    private final String scriptBinaryPath;
    
    /**
     * Filled once by initializeProperties with one entry per RProperty constant.
     */
    private Map<RProperty, String> properties;
    
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultR.class);

    public DefaultR(final String installPath, final String binaryPath, final String scriptBinaryPath) {
        this.installPath = installPath;
        this.binaryPath = binaryPath;
        this.scriptBinaryPath = scriptBinaryPath;
        
        LOGGER.info("R install path = {}", this.installPath);
        LOGGER.info("R binary = {}", this.binaryPath);
        LOGGER.info("R script binary = {}", this.scriptBinaryPath);
        
        readREnvironment();
        
        // Must come before logProperties, which dereferences this map.
        initializeProperties();
        
        logProperties();
    }
    
    @Override
    public String getProperty(final RProperty rProperty) {
        return properties.get(rProperty);
    }
    
    @SneakyThrows
    private void initializeProperties() {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        
        // Evaluates all property commands in a single R run, and the parser below assumes their
        // quoted values come out in RProperty declaration order.
        RCmdUtils.executeRCmd(scriptBinaryPath, output, RVectorUtils.getRVector(RPropertyUtils.getRPropertiesCmds()));

        LOGGER.debug("R properties output = {} ", output.toString(Charset.defaultCharset()));
        
        // Maps.toMap applies the function to each constant in turn, so the shared matcher hands
        // the n-th quoted string to the n-th constant. For output [1] "x" "y", the first constant
        // gets x and the second gets y.
        properties = Maps.toMap(Arrays.asList(RProperty.values()), toRPropertyValue(output.toString(Charset.defaultCharset())));
    }
       
    private void logProperties() {
        for (final RProperty rProperty : RProperty.values()) {
            LOGGER.info("R property {} = {}", rProperty, properties.get(rProperty));
        }
    }
    
    @SneakyThrows
    private void readREnvironment() {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        
        RCmdUtils.executeRCmd(scriptBinaryPath, output, "list(sessionInfo = sessionInfo(), options = options(), env = Sys.getenv())");
        
        LOGGER.info("R environment = {} ", output.toString(Charset.defaultCharset()));
    }
    
    /**
     * The returned function is stateful because each call advances one shared Matcher. It must
     * therefore be applied once per property, in order, and cannot be reused.
     */
    private Function<RProperty, String> toRPropertyValue(final String output) {
        // Captures the text between a pair of double quotes, so a value cannot itself contain a
        // quote.
        final Pattern pattern = Pattern.compile("\"([^\"]*)\"");
        
        final Matcher matcher = pattern.matcher(output.toString());

        return new Function<RProperty, String>() {
            @Override
            public String apply(final RProperty rProperty) {
                if (matcher.find()) {
                    String value = matcher.group(1);
                    
                    if (rProperty == RProperty.R_LIBS_USER) {
                        value = FileNameUtils.removeTrailingSeparator(value);
                    }
                    
                    return value;
                } else {
                    // Reached when the output runs out of quoted strings before every property has
                    // a value. RException is thrown from Function.apply, so it must be unchecked,
                    // and it escapes the constructor.
                    throw new RException(String.format("R property '%s' not found in R binary '%s' properties:\n\n%s", rProperty, getScriptBinaryPath(), output));
                }
            }
        };
    }
    
    @Override
    public String getInstallPath() {
        return installPath;
    }
    
    @Override
    public String getBinaryPath() {
        return binaryPath;
    }
    
    @Override
    public String getScriptBinaryPath() {
        return scriptBinaryPath;
    }
}
