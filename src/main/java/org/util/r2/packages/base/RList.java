/*
 * Wraps an R list held in an R variable so Java code can create it and reach its elements. The
 * Iterable constructor gets the engine from the bean provider, names a temporary variable and
 * assigns list(...) of the converted objects to it. The other constructor adopts an existing
 * engine and variable. Elements are handed out as extract variables over the list variable, not as
 * copied values.
 */
package org.util.r2.packages.base;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

import java.util.List;

import lombok.SneakyThrows;

import org.rosuda.REngine.REngine;
import org.util.r.object.RObject;
import org.util.r.variable.RVariable;
import org.util.r.variable.extract.RExtractVariable;
import org.util.r.variable.extract.RExtractVariableUtils;
import org.util.r.variable.temporary.RTemporaryVariable;
import org.util.r2.beanutils.RConvertUtils;
import org.util.r2.rengine.REngineUtils;
import org.util.spring.BeanProvider;

public class RList implements RObject {

  private final REngine rEngine;

  private final RVariable rVariable;

  @SneakyThrows
  public RList(final Iterable<?> objects) {
    rEngine = BeanProvider.getBean("rEngine", REngine.class);
    rVariable = new RTemporaryVariable(rEngine, "list");
    // This object is passed to rConvert to form the assignment target, so rVariable must be set
    // above before this line. Objects are converted one by one and joined with commas, so an empty
    // iterable gives list().
    REngineUtils.safeEval(rEngine, String.format("%s <- list(%s)", //
        RConvertUtils.rConvert(this), Joiner.on(", ").join(RConvertUtils.rConverts(objects))));
  }

  public RVariable getItem(final Object element) {
    return new RExtractVariable(rVariable, element);
  }

  public List<RVariable> getItems() {
    // The element variables are looked up from the engine on each call and copied into an
    // immutable list.
    return ImmutableList.copyOf(RExtractVariableUtils.getRExtractVariables(rEngine, rVariable));
  }

  @Override
  public void remove() {
    rVariable.remove();
  }

  public RList(final REngine rEngine, final RVariable rVariable) {
    this.rEngine = rEngine;
    this.rVariable = rVariable;
  }

  @Override
  public REngine getREngine() {
    return rEngine;
  }

  @Override
  public RVariable getRVariable() {
    return rVariable;
  }

}
