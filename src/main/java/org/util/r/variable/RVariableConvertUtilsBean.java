/*
 * Spring bean, active under the R profile, that passes RVariable.class and an RVariableConverter
 * to its assignable-from conversion base.
 */
package org.util.r.variable;

import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;
import org.util.apache.commons.beanutils.IsAssignableFromConvertUtilsBean;

@Component
@Profile("R")
public class RVariableConvertUtilsBean extends IsAssignableFromConvertUtilsBean {
    
    public RVariableConvertUtilsBean() {
        super(RVariable.class, new RVariableConverter());
    }
}
