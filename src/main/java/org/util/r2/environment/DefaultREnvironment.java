/*
 * Captures R_HOME and R_USER as optional values and logs them with the other R startup variables
 * when an instance is built. The no-argument constructor reads the process environment, and the
 * two-argument one takes the values directly. Both end in the same logging step, so every instance
 * logs once on creation.
 */
package org.util.r2.environment;

import com.google.common.base.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.lang.environment.EnvironmentUtils;

public class DefaultREnvironment implements REnvironment {

    private final Optional<String> rHome;
    private final Optional<String> rUser;
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultREnvironment.class);

    public DefaultREnvironment() {
        // Optional.fromNullable turns an unset variable, returned as null, into an absent value,
        // so the getters never hand back null.
        this(
                Optional.fromNullable(EnvironmentUtils.getEnv("R_HOME")),
                Optional.fromNullable(EnvironmentUtils.getEnv("R_USER"))
        );
    }

    public DefaultREnvironment(Optional<String> rHome, Optional<String> rUser) {
        this.rHome = rHome;
        this.rUser = rUser;
        logREnvironment();
    }

    private void logREnvironment() {
        LOGGER.info("R_HOME = {}", (Object) rHome.orNull());
        LOGGER.info("R_USER = {}", (Object) rUser.orNull());
        // These variables are read fresh here only for logging and are not kept in any field.
        LOGGER.info("R_ENVIRON = {}", EnvironmentUtils.getEnv("R_ENVIRON"));
        LOGGER.info("R_ENVIRON_USER = {}", EnvironmentUtils.getEnv("R_ENVIRON_USER"));
        LOGGER.info("R_PROFILE = {}", EnvironmentUtils.getEnv("R_PROFILE"));
        LOGGER.info("R_PROFILE_USER = {}", EnvironmentUtils.getEnv("R_PROFILE_USER"));
        LOGGER.info("R_LIBS = {}", EnvironmentUtils.getEnv("R_LIBS"));
        LOGGER.info("R_LIBS_SITE = {}", EnvironmentUtils.getEnv("R_LIBS_SITE"));
        LOGGER.info("R_LIBS_USER = {}", EnvironmentUtils.getEnv("R_LIBS_USER"));
    }

    @Override
    public Optional<String> getRHome() {
        return rHome;
    }

    @Override
    public Optional<String> getRUser() {
        return rUser;
    }
}
