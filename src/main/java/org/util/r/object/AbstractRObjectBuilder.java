/*
 * Base for fluent builders whose setters store the engine and variable for a subclass's build() to
 * read.
 */
package org.util.r.object;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;

public abstract class AbstractRObjectBuilder<T, B> {

  /**
   * Must be the subclass's own class, or the cast in each setter throws ClassCastException.
   */
  private final Class<B> builderClassType;
  protected REngine rEngine;
  protected RVariable rVariable;

  protected AbstractRObjectBuilder(final Class<B> builderClassType) {
    this.builderClassType = builderClassType;
  }

  public abstract T build();

  public B rEngine(final REngine rEngine) {
    this.rEngine = rEngine;
    return builderClassType.cast(this);
  }

  public B rVariable(final RVariable rVariable) {
    this.rVariable = rVariable;
    return builderClassType.cast(this);
  }

}
