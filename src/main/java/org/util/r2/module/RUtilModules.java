/*
 * Offers the built-in Util module as an enum constant whose RModule methods all forward to one
 * RModuleModel, made by RModuleBuilder from the util packages and scripts. Because the constant is
 * created once, the load state, the enabled flag and the listeners all live in that single wrapped
 * model, shared by every user of UTIL.
 */
package org.util.r2.module;

import java.beans.PropertyChangeListener;
import java.util.List;

import org.util.r2.packages.RPackage;
import org.util.r2.packages.RUtilPackages;
import org.util.r2.script.RUtilScripts;

/**
 * {@link RModule}s of util R.
 *
 */
public enum RUtilModules implements RModule {

  /**
   * Util module.
   */
  UTIL(RModuleBuilder.getRModuleBuilder().name("Util").packages(RUtilPackages.R_UTILS) //
      .scripts(RUtilScripts.UTIL_RSCRIPTS).build());

  /**
   * {@link RModule} for {@link RUtilModules} delegation.
   */
  private final RModule rModule;

  /**
   * Listeners are registered on the wrapped model, which is the object that fires the enabled
   * change during load; the events they get name that model as their source.
   */
  @Override
  public void addPropertyChangeListener(final PropertyChangeListener listener) {
    rModule.addPropertyChangeListener(listener);
  }

  @Override
  public void addPropertyChangeListener(final String propertyName,
      final PropertyChangeListener listener) {
    rModule.addPropertyChangeListener(propertyName, listener);
  }

  @Override
  public String getName() {
    return rModule.getName();
  }

  @Override
  public PropertyChangeListener[] getPropertyChangeListeners() {
    return rModule.getPropertyChangeListeners();
  }

  @Override
  public PropertyChangeListener[] getPropertyChangeListeners(final String propertyName) {
    return rModule.getPropertyChangeListeners(propertyName);
  }

  @Override
  public List<RModule> getRModules() {
    return rModule.getRModules();
  }

  @Override
  public List<RPackage> getRPackages() {
    return rModule.getRPackages();
  }

  @Override
  public List<String> getRScripts() {
    return rModule.getRScripts();
  }

  @Override
  public boolean isEnabled() {
    return rModule.isEnabled();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void load() throws Exception {
    // Forwards to the model's once-only load, so calling it repeatedly on UTIL loads the packages
    // and scripts at most once.
    rModule.load();
  }

  @Override
  public void removePropertyChangeListener(final PropertyChangeListener listener) {
    rModule.removePropertyChangeListener(listener);
  }

  @Override
  public void removePropertyChangeListener(final String propertyName,
      final PropertyChangeListener listener) {
    rModule.removePropertyChangeListener(propertyName, listener);
  }

  /**
   * Constructor.
   *
   * @param rModule
   *          R module
   */
  private RUtilModules(final RModule rModule) {
    // The wrapped model has no dependent modules, because the builder's module list stays at its
    // empty default when modules() is not called.
    this.rModule = rModule;
  }

}
