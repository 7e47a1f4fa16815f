package org.util.r2.module;

import com.jgoodies.common.bean.ObservableBean2;

import java.util.List;

import org.util.object.Named;
import org.util.r2.packages.RPackage;

/**
 * R module.
 *
 */
public interface RModule extends Named, ObservableBean2 {

  /**
   * Enabled indicator.
   */
  String PROPERTY_ENABLED = "enabled";

  /**
   * Get names' matching R modules.
   *
   * @return unmodifiable R modules
   */
  List<RModule> getRModules();

  /**
   * Get names' matching R packages.
   *
   * @return unmodifiable R packages
   */
  List<RPackage> getRPackages();

  /**
   * Get names' matching R scripts.
   *
   * @return unmodifiable R module scripts
   */
  List<String> getRScripts();

  /**
   * Get enabled.
   *
   * @return true if enabled
   */
  boolean isEnabled();

  /**
   * Load.
   *
   * @throws Exception
   *           if fails
   */
  void load() throws Exception;

}
