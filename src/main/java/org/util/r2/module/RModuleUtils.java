package org.util.r2.module;

import com.google.common.base.Predicate;

import java.io.OutputStream;

import org.util.r2.packages.RPackageUtils;
import org.util.r2.packages.exception.RPackageException;

/**
 * {@link RModule} utilities.
 *
 */
public class RModuleUtils {

  /**
   * Install R module.
   *
   * @param rModule
   *          R module
   * @param outputStream
   *          output stream
   * @throws RPackageException
   *           if fails
   */
  public static void installRModule(final RModule rModule, final OutputStream outputStream)
      throws RPackageException {
    // Nested modules are installed before this module's own packages, depth first.
    installRModules(rModule.getRModules(), outputStream);
    RPackageUtils.installRPackages(rModule.getRPackages(), outputStream);
  }

  /**
   * Install R modules.
   *
   * @param rModules
   *          R modules
   * @param outputStream
   *          output stream
   * @throws RPackageException
   *           Exception in case of installation error
   */
  public static void installRModules(final Iterable<RModule> rModules,
      final OutputStream outputStream) throws RPackageException {
    // Recursion through installRModule has no cycle check; a module that contains itself would
    // never terminate.
    for (RModule rModule : rModules) {
      installRModule(rModule, outputStream);
    }
  }

  /**
   * Get {@link RModule} enabled {@link Predicate}.
   *
   * @return {@link RModule} enabled {@link Predicate}
   */
  public static Predicate<RModule> isRModuleEnabled() {
    // Reads isEnabled at the moment the predicate is applied, so it sees the state left by any
    // earlier load.
    return new Predicate<RModule>() {
      @Override
      public boolean apply(final RModule rModule) {
        return rModule.isEnabled();
      }
    };
  }

  /**
   * Load R modules.
   *
   * @param rModules
   *          provides the R modules
   * @throws Exception
   *           if fails
   */
  public static void loadRModules(final Iterable<RModule> rModules) throws Exception {
    // Loading stops at the first module that throws; later modules are left unloaded.
    for (final RModule rModule : rModules) {
      rModule.load();
    }
  }

}
