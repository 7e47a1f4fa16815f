/*
 * Converts an RObject by passing its RVariable to an RVariableConverter, so the result is whatever
 * that converter produces for the variable.
 */
package org.util.r.object;

import org.apache.commons.beanutils.Converter;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;
import org.util.lang.ClassTypable;
import org.util.r.variable.RVariableConverter;

@Component
@Profile("R")
public class RObjectConverter implements Converter, ClassTypable {

  private final RVariableConverter rVariableConverter = new RVariableConverter();

  @Override
  public <T> T convert(final Class<T> type, final Object value) {
    // A value that is not an RObject fails with ClassCastException.
    return rVariableConverter.convert(type, ((RObject) value).getRVariable());
  }

  @Override
  public Class<?> getClassType() {
    return RObject.class;
  }

}
