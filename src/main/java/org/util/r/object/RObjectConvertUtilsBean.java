/*
 * Spring component, active under the R profile, that hands RObject.class and a fresh
 * RObjectConverter to its superclass.
 */
package org.util.r.object;

import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;
import org.util.apache.commons.beanutils.IsAssignableFromConvertUtilsBean;

@Component
@Profile("R")
public class RObjectConvertUtilsBean extends IsAssignableFromConvertUtilsBean {

  public RObjectConvertUtilsBean() {
    super(RObject.class, new RObjectConverter());
  }

}
