/*
 * RObject whose remove deletes the R variable only when it was constructed as the owner, with
 * equality as R identity and finalization triggering remove.
 */
package org.util.r.object;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;

public class DefaultRObject implements RObject {

  private final REngine rEngine;
  private final RVariable rVariable;
  private boolean owner;

  @Override
  public boolean equals(final Object obj) {
    // The cast picks the protected equals(RObject) overload; without it this call would resolve to
    // itself.
    return obj instanceof RObject ? equals((RObject) obj) : false;
  }

  @Override
  public int hashCode() {
    return RObjectUtils.hashCodeRObject(this);
  }

  protected boolean equals(final RObject rObject) {
    return RObjectUtils.isIdenticalRObjects(rEngine, this, rObject);
  }

  @Override
  protected void finalize() throws Throwable {
    remove();
  }

  @Override
  public void remove() {
    // Clearing owner makes later calls no-ops, so an explicit remove followed by finalization
    // deletes the variable once.
    if (owner) {
      rVariable.remove();
      owner = false;
    }
  }

  public DefaultRObject(final REngine rEngine, final RVariable rVariable, final boolean owner) {
    this.rEngine = rEngine;
    this.rVariable = rVariable;
    this.owner = owner;
  }

  @Override
  public REngine getREngine() {
    return this.rEngine;
  }

  @Override
  public RVariable getRVariable() {
    return this.rVariable;
  }

}
