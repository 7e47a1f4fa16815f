/*
 * Runs base R queries on a named R variable and converts the answers to Java. Each method builds
 * its command through RBaseCmdUtils, evaluates it with REngineUtils.parseAndEval and reads the
 * result as strings or as an int. Checked exceptions from evaluating or converting are rethrown
 * unchecked through SneakyThrows.
 */
package org.util.r2.packages.base;

import lombok.SneakyThrows;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;
import org.util.r2.rengine.REngineUtils;

public class RBaseEvalUtils {

  @SneakyThrows
  public static String[] colnamesEval(REngine rEngine, RVariable rVariable) {
    return REngineUtils.parseAndEval(rEngine, RBaseCmdUtils.colnamesCmd(rVariable.getName())).asStrings();
  }

  @SneakyThrows
  public static String[] namesEval(REngine rEngine, RVariable rVariable) {
    return REngineUtils.parseAndEval(rEngine, RBaseCmdUtils.namesCmd(rVariable.getName())).asStrings();
  }

  @SneakyThrows
  public static int ncolEval(REngine rEngine, RVariable rVariable) {
    // The command uses the variable's name, so the R object must already be assigned under that
    // name when this runs.
    return REngineUtils.parseAndEval(rEngine, RBaseCmdUtils.ncolCmd(rVariable.getName())).asInteger();
  }

  @SneakyThrows
  public static int nrowEval(REngine rEngine, RVariable rVariable) {
    return REngineUtils.parseAndEval(rEngine, RBaseCmdUtils.nrowCmd(rVariable.getName())).asInteger();
  }

}
