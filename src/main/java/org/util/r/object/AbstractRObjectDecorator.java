/*
 * Wraps another RObject and forwards the engine, variable and remove calls to it; finalization
 * also calls remove, so collecting the decorator removes the wrapped object's R variable.
 */
package org.util.r.object;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;

public abstract class AbstractRObjectDecorator implements RObject {

  private final RObject rObject;

  @Override
  protected void finalize() throws Throwable {
    remove();
  }

  @Override
  public REngine getREngine() {
    return this.rObject.getREngine();
  }

  @Override
  public RVariable getRVariable() {
    return this.rObject.getRVariable();
  }

  @Override
  public void remove() {
    this.rObject.remove();
  }

  protected AbstractRObjectDecorator(final RObject rObject) {
    this.rObject = rObject;
  }

}
