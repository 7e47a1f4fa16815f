/*
 * Combines the JGoodies Model bean base with RObject, holding engine and variable in protected
 * fields, comparing by R identity and removing the variable on remove or finalization.
 */
package org.util.r.object;

import com.jgoodies.binding.beans.Model;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;

public class RObjectModel extends Model implements RObject {

  protected final REngine rEngine;
  protected final RVariable rVariable;

  @Override
  public boolean equals(final Object obj) {
    // The cast selects the protected equals(RObject) overload rather than recursing.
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
    // No ownership flag: every call removes the variable, including the one from finalize.
    rVariable.remove();
  }

  public RObjectModel(final REngine rEngine, final RVariable rVariable) {
    this.rEngine = rEngine;
    this.rVariable = rVariable;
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
