package org.util.r2.module;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.util.r2.packages.RPackage;

/**
 * Builder for {@link RModuleModel}
 */
public class RModuleBuilder {

  /**
   * Each call returns a fresh builder; builders hold mutable state and should not be shared.
   */
  public static RModuleBuilder getRModuleBuilder() {
    return new RModuleBuilder();
  }

  /**
   * Name.
   */
  private String name = "";

  /**
   * R modules.
   */
  private List<RModule> rModules = ImmutableList.of();

  /**
   * R package.
   */
  private List<RPackage> rPackages = ImmutableList.of();

  /**
   * R scripts.
   */
  private List<String> rSscripts = ImmutableList.of();

  /**
   * Create R module.
   *
   * @return R module
   */
  public RModuleModel build() {
    // Fields default to an empty name and empty lists, so a bare build() gives a module with
    // nothing to load.
    return new RModuleModel(name, rModules, rPackages, rSscripts);
  }

  /**
   * Rebuild R modules.
   *
   * @param rModules
   *          rebuild R modules
   * @return Builder
   */
  public RModuleBuilder modules(final RModule... rModules) {
    // Each setter replaces the earlier list rather than appending to it; the copy also means later
    // changes to the caller's array do not reach the builder.
    this.rModules = ImmutableList.copyOf(rModules);
    return this;
  }

  /**
   * Set name.
   *
   * @param name
   *          name
   *
   * @return builder
   */
  public RModuleBuilder name(final String name) {
    this.name = name;
    return this;
  }

  /**
   * Rebuild R packages.
   *
   * @param rPackages
   *          rebuild R packages
   * @return Builder
   */
  public RModuleBuilder packages(final Iterable<RPackage> rPackages) {
    this.rPackages = ImmutableList.copyOf(rPackages);
    return this;
  }

  /**
   * Rebuild R packages.
   *
   * @param rPackages
   *          rebuild R packages
   * @return Builder
   */
  public RModuleBuilder packages(final RPackage... rPackages) {
    this.rPackages = ImmutableList.copyOf(rPackages);
    return this;
  }

  /**
   * Rebuild R scripts.
   *
   * @param rScripts
   *          rebuild R scripts
   * @return Builder
   */
  public RModuleBuilder scripts(final Iterable<String> rScripts) {
    // ImmutableList.copyOf rejects null elements, so a null script name fails here and not at load
    // time.
    rSscripts = ImmutableList.copyOf(rScripts);
    return this;
  }

}
