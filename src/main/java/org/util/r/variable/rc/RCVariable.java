/*
 * Names a field of an R reference-class object as parent$field, the same text that R6Variable
 * builds, so that the field can be read or assigned by name. The RObject constructor only takes
 * that object's variable. Equality is checked in the engine by
 * RVariableUtils.isIdenticalRVariables, and remove does nothing.
 */
package org.util.r.variable.rc;

import org.rosuda.REngine.REngine;
import org.util.r.object.RObject;
import org.util.r.variable.RVariable;
import org.util.r.variable.RVariableUtils;

public class RCVariable implements RVariable {
    private final REngine rEngine;
    private final RVariable rVariable;
    private final String field;

    public RCVariable(REngine rEngine, RObject rObject, String field) {
        this(rEngine, rObject.getRVariable(), field);
    }
    
    public RCVariable(REngine rEngine, RVariable rVariable, String field) {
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
        // For obj and the field count, this gives obj$count.
        return String.format("%s$%s", rVariable.getName(), field);
    }

    @Override
    public void remove() {
    }
}
