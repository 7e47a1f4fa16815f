/*
 * Names a field of an R6 object variable as the R expression parent$field, so that the field can
 * be read or assigned through the engine by name. The RObject constructor only takes that object's
 * variable. Equality with any RVariable is checked in the engine by
 * RVariableUtils.isIdenticalRVariables, and remove does nothing.
 */
package org.util.r.variable.r6;

import org.rosuda.REngine.REngine;
import org.util.r.object.RObject;
import org.util.r.variable.RVariable;
import org.util.r.variable.RVariableUtils;

public class R6Variable implements RVariable {
    private final REngine rEngine;
    private final RVariable rVariable;
    private final String field;
    
    public R6Variable(REngine rEngine, RObject rObject, String field) {
        this(rEngine, rObject.getRVariable(), field);
    }
    
    public R6Variable(REngine rEngine, RVariable rVariable, String field) {
        this.rEngine = rEngine;
        this.rVariable = rVariable;
        this.field = field;
    }
    
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof RVariable) ? RVariableUtils.isIdenticalRVariables(rEngine, this, (RVariable) obj) : false;
    }

    @Override
    public String getName() {
        // For the object obj and the field value, this gives obj$value.
        return String.format("%s$%s", rVariable.getName(), field);
    }

    @Override
    public void remove() {
    }
}
