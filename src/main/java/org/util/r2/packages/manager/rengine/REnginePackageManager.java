/*
 * Runs package queries and installs through an embedded R engine. Each method builds an R command
 * string, wraps it in an R tryCatch and evaluates it on the engine. The "R" and "rEngine" beans
 * are fetched on every call, and the R_LIBS_USER property is passed as the library location. Query
 * methods turn the result into a list or boolean. Install and remove methods write progress to the
 * caller's stream and then, in finally, hand this manager to a check helper. Any exception raised
 * in a try block is logged and rethrown wrapped in RPackageException.
 */
package org.util.r2.packages.manager.rengine;

import com.google.common.collect.ImmutableList;

import java.io.OutputStream;
import java.util.List;

import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;
import org.util.lang.string.StringUtils;
import org.util.r.rosuda.REngine.REXPLogicalUtils;
import org.util.r2.R;
import org.util.r2.packages.base.RConditionsUtils;
import org.util.r2.packages.exception.RPackageException;
import org.util.r2.packages.manager.RPackageManager;
import org.util.r2.packages.manager.RPackageManagerCmdUtils;
import org.util.r2.packages.manager.RPackageManagerConstants;
import org.util.r2.packages.manager.RPackageManagerOutputUtils;
import org.util.r2.packages.manager.RPackageManagerUtils;
import org.util.r2.property.RProperty;
import org.util.r2.rengine.REngineUtils;
import org.util.spring.BeanProvider;

/**
 * Spring registers this bean only when the "R" profile is active, and creates it lazily on first
 * request.
 */
@Component("rEnginePackageManager")
@Profile("R")
@Lazy
public class REnginePackageManager implements RPackageManager {
	private final static Logger LOGGER = LoggerFactory.getLogger(REnginePackageManager.class);

	@Override
	public List<String> getUninstalledPackageDependencies(String packageName) throws RPackageException {
		// Starts as an empty list so the finally log still has a value when building or evaluating
		// the command fails.
		List<String> uninstalledPackageDependencies = ImmutableList.of();
		try {
			// Beans are looked up per call rather than injected, so each call uses whatever the
			// context holds at that moment.
			final R r = BeanProvider.getBean("R", R.class);
			final REngine rEngine = BeanProvider.getBean("rEngine", REngine.class);
			final String uninstalledPackageDependenciesCmd = RPackageManagerCmdUtils.uninstalledPackageDependenciesCmd(packageName,
					r.getProperty(RProperty.R_LIBS_USER), StringUtils.getQuoted(RPackageManagerConstants.CRAN_REPOSITORY));
			final REXP rexpResult = REngineUtils
					.parseAndEval(rEngine, RConditionsUtils.tryCatch(uninstalledPackageDependenciesCmd));
			// The assignment inside the return makes the result visible to the finally log; if the
			// result cannot be read as strings, asStrings throws and the catch wraps it.
			return uninstalledPackageDependencies = ImmutableList.copyOf(rexpResult.asStrings());
		} catch (Exception exception) {
			LOGGER.error("", exception);
			throw new RPackageException(exception);
		} finally {
			// Runs on success and failure alike; after a failure it logs the empty list.
			LOGGER.debug("R package '{}' dependencies {} are not installed", packageName, uninstalledPackageDependencies);
		}
	}

	@Override
	public void installPackage(String packageName, OutputStream outputStream) throws RPackageException {
		try {
			final R r = BeanProvider.getBean("R", R.class);
			final REngine rEngine = BeanProvider.getBean("rEngine", REngine.class);
			// The progress message is written before the command is built, so it appears even if
			// evaluation then fails.
			RPackageManagerOutputUtils.outputInstallingPackage(packageName, LOGGER, outputStream);
			final String installPackageCmd = RPackageManagerCmdUtils.installPackageCmd(packageName,
					r.getProperty(RProperty.R_LIBS_USER), RPackageManagerConstants.CRAN_REPOSITORY);
			REngineUtils.parseAndEval(rEngine, RConditionsUtils.tryCatch(installPackageCmd));
		} catch (Exception exception) {
			LOGGER.error("", exception);
			throw new RPackageException(exception);
		} finally {
			// Runs even after the catch has thrown; if the check itself throws, Java discards the
			// RPackageException and propagates the check's exception instead.
			RPackageManagerUtils.checkRPackageInstalled(this, packageName, LOGGER, outputStream);
		}
	}

	@Override
	public void installPackageDependencies(String packageName, OutputStream outputStream) throws RPackageException {
		try {
			final R r = BeanProvider.getBean("R", R.class);
			final REngine rEngine = BeanProvider.getBean("rEngine", REngine.class);
			RPackageManagerOutputUtils.outputInstallingPackageDependencies(packageName, LOGGER, outputStream);
			final String installPackageDependenciesCmd = RPackageManagerCmdUtils.installPackageDependenciesCmd(packageName,
					r.getProperty(RProperty.R_LIBS_USER), StringUtils.getQuoted(RPackageManagerConstants.CRAN_REPOSITORY));
			REngineUtils.parseAndEval(rEngine, RConditionsUtils.tryCatch(installPackageDependenciesCmd));
		} catch (Exception exception) {
			LOGGER.error("", exception);
			throw new RPackageException(exception);
		} finally {
			// As with installPackage, this check runs whether or not the evaluation succeeded, and
			// an exception from it replaces any pending one.
			RPackageManagerUtils.checkRPackageDependenciesInstalled(this, packageName, LOGGER, outputStream);
		}
	}

	@Override
	public boolean isPackageDependenciesInstalled(String packageName) throws RPackageException {
		// Defaults to false so a failed evaluation is logged as not installed rather than leaving
		// the finally log without a value.
		boolean isPackageDependenciesInstalled = false;
		try {
			final R r = BeanProvider.getBean("R", R.class);
			final REngine rEngine = BeanProvider.getBean("rEngine", REngine.class);
			final String isPackageDependenciesInstalledCmd = RPackageManagerCmdUtils
					.isPackageDependenciesInstalledCmd(packageName, r.getProperty(RProperty.R_LIBS_USER));
			final REXP rexpResult = REngineUtils
					.parseAndEval(rEngine, RConditionsUtils.tryCatch(isPackageDependenciesInstalledCmd));
			// The evaluated R value is reduced to a Java boolean by REXPLogicalUtils, and the same
			// assignment-in-return trick feeds the finally log.
			return isPackageDependenciesInstalled = REXPLogicalUtils.getREXPBoolean(rexpResult);
		} catch (Exception exception) {
			LOGGER.error("", exception);
			throw new RPackageException(exception);
		} finally {
			LOGGER.debug("R package '{}' dependencies are installed = {} ", packageName, isPackageDependenciesInstalled);
		}
	}

	@Override
	public boolean isPackageInstalled(String packageName) throws RPackageException {
		boolean isPackageInstalled = false;
		try {
			final R r = BeanProvider.getBean("R", R.class);
			final REngine rEngine = BeanProvider.getBean("rEngine", REngine.class);
			final String isPackageInstalledCmd = RPackageManagerCmdUtils.isPackageInstalledCmd(packageName,
					r.getProperty(RProperty.R_LIBS_USER));
			// Unlike the dependency and update queries, this command gets only the package name
			// and library path, with no repository.
			final REXP rexpResult = REngineUtils.parseAndEval(rEngine, RConditionsUtils.tryCatch(isPackageInstalledCmd));
			return isPackageInstalled = REXPLogicalUtils.getREXPBoolean(rexpResult);
		} catch (Exception exception) {
			LOGGER.error("", exception);
			throw new RPackageException(exception);
		} finally {
			LOGGER.debug("R package '{}' is installed = {} ", packageName, isPackageInstalled);
		}
	}

	@Override
	public boolean isPackageUpdatable(String packageName) throws RPackageException {
		boolean isPackageUpdatable = false;
		try {
			final R r = BeanProvider.getBean("R", R.class);
			final REngine rEngine = BeanProvider.getBean("rEngine", REngine.class);
			final String isPackageUpdatableCmd = RPackageManagerCmdUtils.isPackageUpdatableCmd(packageName,
					r.getProperty(RProperty.R_LIBS_USER), StringUtils.getQuoted(RPackageManagerConstants.CRAN_REPOSITORY));
			// The quoted CRAN repository is passed because the R command needs it to compare
			// against available versions.
			final REXP rexpResult = REngineUtils.parseAndEval(rEngine, RConditionsUtils.tryCatch(isPackageUpdatableCmd));
			return isPackageUpdatable = REXPLogicalUtils.getREXPBoolean(rexpResult);
		} catch (Exception exception) {
			LOGGER.error("", exception);
			throw new RPackageException(exception);
		} finally {
			LOGGER.debug("R package '{}' is updatable = {} ", packageName, isPackageUpdatable);
		}
	}

	@Override
	public void removePackage(String packageName, OutputStream outputStream) throws RPackageException {
		try {
			final R r = BeanProvider.getBean("R", R.class);
			final REngine rEngine = BeanProvider.getBean("rEngine", REngine.class);
			// The remove message is written before the command runs, mirroring the install
			// methods.
			RPackageManagerOutputUtils.outputRemovingPackage(packageName, LOGGER, outputStream);
			final String removePackageCmd = RPackageManagerCmdUtils.removePackageCmd(packageName,
					r.getProperty(RProperty.R_LIBS_USER));
			REngineUtils.parseAndEval(rEngine, RConditionsUtils.tryCatch(removePackageCmd));
		} catch (Exception exception) {
			LOGGER.error("", exception);
			throw new RPackageException(exception);
		} finally {
			// The removal check runs in finally, so it also runs after a failed removal.
			RPackageManagerUtils.checkRPackageRemoved(this, packageName, LOGGER, outputStream);
		}
	}
}
