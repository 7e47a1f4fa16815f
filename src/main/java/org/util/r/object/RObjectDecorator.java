/*
 * Wraps an RObject, forwarding engine, variable and remove to it, and gives the wrapper R-identity
 * equality and an R-class hash code; subclasses reach the wrapped object through getRObject.
 */
package org.util.r.object;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;
import org.util.r.variable.RVariableUtils;

public abstract class RObjectDecorator implements RObject {

  private final RObject rObject;

  @Override
  public boolean equals(final Object other) {
    return other instanceof RObject ? equalsRObject((RObject) other) : false;
  }

  @Override
  public int hashCode() {
    return RObjectUtils.hashCodeRObject(this);
  }

  private boolean equalsRObject(final RObject other) {
    // Comparison uses the wrapped object's engine, so a decorator equals the object it wraps and
    // any RObject whose variable R finds identical.
    return RVariableUtils.isIdenticalRVariables(getREngine(), getRVariable(), other.getRVariable());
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

  protected RObjectDecorator(final RObject rObject) {
    this.rObject = rObject;
  }

  protected RObject getRObject() {
    return this.rObject;
  }

}
