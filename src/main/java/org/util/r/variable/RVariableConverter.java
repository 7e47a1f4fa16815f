/*
 * Bean-utils converter, active under the R profile, that turns an RVariable into its R name or an
 * RObject into the RVariable it holds.
 */
package org.util.r.variable;

import org.apache.commons.beanutils.Converter;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;
import org.util.lang.ClassTypable;
import org.util.r.object.RObject;

@Component
@Profile("R")
public class RVariableConverter implements Converter, ClassTypable {

    @Override
    public <T> T convert(Class<T> type, Object value) {
        // For String targets the value is cast to RVariable, so any other source type throws
        // ClassCastException; all other target and source pairs throw
        // UnsupportedOperationException.
        if(type.equals(String.class)) {
            return type.cast(convertToString((RVariable) value));
        } else if(type.equals(RVariable.class) && (value instanceof RObject)) {
            return type.cast(((RObject)value).getRVariable());
        } else {
            throw new UnsupportedOperationException();
        }
    }
    
    private String convertToString(RVariable rVariable) {
        return rVariable.getName();
    }

    @Override
    public Class<?> getClassType() {
        return RVariable.class;
    }
}
