/*
 * Base RObject that holds an R engine and an RVariable, treating two objects as equal when R finds
 * their variables identical and hashing by R class so equal objects hash alike; remove deletes the
 * variable with no ownership check.
 */
package org.util.r.object;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;
import org.util.r.variable.RVariableUtils;
import org.util.r2.packages.methods.RMethodsPreconditionsUtils;

public abstract class AbstractRObject implements RObject {

  private final REngine rEngine;
  private final RVariable rVariable;

  /**
   * Java requires the this() call first, so the fields are already set when checkIs receives the
   * engine, variable and class name.
   */
  protected AbstractRObject(final REngine rEngine, final RVariable rVariable, final String className) {
    this(rEngine, rVariable);
    RMethodsPreconditionsUtils.checkIs(rEngine, rVariable, className);
  }

  @Override
  public boolean equals(final Object other) {
    return other instanceof RObject ? equalsRObject((RObject) other) : false;
  }

  @Override
  public int hashCode() {
    return RObjectUtils.hashCodeRObject(this);
  }

  private boolean equalsRObject(final RObject other) {
    return RVariableUtils.isIdenticalRVariables(rEngine, rVariable, other.getRVariable());
  }

  @Override
  public void remove() {
    rVariable.remove();
  }

  private AbstractRObject(final REngine rEngine, final RVariable rVariable) {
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
