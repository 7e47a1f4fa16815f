/*
 * Asks R's tempvar function for a name with the given prefix, which is placed inside double
 * quotes; calls are serialized on the class lock.
 */
package org.util.r.packages.rutils;

import lombok.SneakyThrows;

import org.rosuda.REngine.REngine;
import org.util.r2.rengine.REngineUtils;

public class RUtils {

  @SneakyThrows
  public static synchronized String tempvar(final REngine rEngine, final String prefix)
  {
    return REngineUtils.safeEval(rEngine, String.format("tempvar(prefix=\"%s\")", prefix)).asString();
  }

}
