package org.util.r.object;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;

/**
 * A Java handle to a value stored in a named R variable.
 */
public interface RObject {

  REngine getREngine();

  RVariable getRVariable();

  /**
   * Removes the R symbol storing the reference to this object.
   */
  void remove();

}
