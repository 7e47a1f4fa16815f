/*
 * Holds one R module's name, dependent modules, packages and scripts, and loads them into the
 * shared R engine fetched from the Spring bean provider. Loading first loads each dependent
 * module. Only if all of them end up enabled does it load the packages, and only if every package
 * then reports loaded does it run the scripts and mark this module enabled, notifying listeners of
 * the enabled property. Loading is attempted at most once, and later calls do nothing, even after
 * a failure.
 */
package org.util.r2.module;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.jgoodies.binding.beans.Model;

import java.util.List;

import org.rosuda.REngine.REngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.r2.packages.RPackage;
import org.util.r2.packages.RPackageUtils;
import org.util.r2.rengine.REngineUtils;
import org.util.spring.BeanProvider;

/**
 * {@link Model} for {@link RModule}.
 *
 */
public class RModuleModel extends Model implements RModule {

  /**
   * Name.
   */
  private final String name;

  /**
   * R modules.
   */
  private final List<RModule> rModules;

  /**
   * R packages.
   */
  private final List<RPackage> rPackages;

  /**
   * R scripts.
   */
  private final List<String> rScripts;

  /**
   * Enabled indicator.
   */
  private boolean enabled = false;

  /**
   * Loaded indicator.
   */
  private boolean loaded = false;

  /**
   * Logger of {@link RModuleModel}.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(RModuleModel.class);

  /**
   * Constructor.
   *
   * @param name
   *          name
   * @param rModules
   *          R module
   * @param rPackages
   *          R package
   * @param rScripts
   *          R scripts
   */
  public RModuleModel(final String name, final Iterable<RModule> rModules,
      final Iterable<RPackage> rPackages, final Iterable<String> rScripts) {
    super();
    this.name = name;
    // The inputs are copied into immutable lists, so the getters can hand them out directly; a
    // null element fails here.
    this.rModules = ImmutableList.copyOf(rModules);
    this.rPackages = ImmutableList.copyOf(rPackages);
    this.rScripts = ImmutableList.copyOf(rScripts);
  }

  @Override
  public void load() throws Exception {
    if (!loaded) {
      try {
        LOGGER.info("Loading R module '{}'", name);
        final REngine rEngine = BeanProvider.getBean("rEngine", REngine.class);
        // Dependencies load before this module; a dependent RModuleModel that has already loaded
        // returns at once, so shared dependencies are not reloaded.
        RModuleUtils.loadRModules(rModules);
        // Iterables.all is true for an empty list, so a module with no dependencies goes straight
        // to its packages.
        if (Iterables.all(rModules, RModuleUtils.isRModuleEnabled())) {
          RPackageUtils.loadRPackages(rEngine, rPackages);
          if (Iterables.all(rPackages, RPackageUtils.isRPackageLoaded(rEngine))) {
            REngineUtils.loadRScripts(rEngine, rScripts);
            // Set enabled
            final boolean enabled = this.enabled;
            this.enabled = true;
            firePropertyChange(PROPERTY_ENABLED, enabled, true);
          }
        }
      } catch (final Exception exception) {
        LOGGER.error(String.format("Loading R module '%s' failed", name), exception);
        // The failure is logged and rethrown, but the finally block still sets loaded, so a later
        // call will not retry.
        throw exception;
      } finally {
        // An unready dependency or package leaves the module disabled without any exception, and
        // only this warning records it.
        if (enabled) {
          LOGGER.info("R module '{}' successfully loaded", name);
        } else {
          LOGGER.warn("R module '{}' not enabled", name);
        }
        loaded = true;
      }
    }
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public List<RModule> getRModules() {
    return rModules;
  }

  @Override
  public List<RPackage> getRPackages() {
    return rPackages;
  }

  @Override
  public List<String> getRScripts() {
    return rScripts;
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

}
