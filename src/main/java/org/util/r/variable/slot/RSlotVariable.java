/*
 * Names a slot of an R object variable as a slot(object, name) call, so that the slot can be read
 * or assigned by name through the engine. The RObject constructor only takes that object's
 * variable. Equality with any RVariable is checked in the engine by
 * RVariableUtils.isIdenticalRVariables, and remove does nothing.
 */
package org.util.r.variable.slot;

import org.rosuda.REngine.REngine;
import org.util.lang.string.StringUtils;
import org.util.r.object.RObject;
import org.util.r.variable.RVariable;
import org.util.r.variable.RVariableUtils;

public class RSlotVariable implements RVariable {
    private final REngine rEngine;
    private final RVariable rVariable;
    private final String slot;
    
    public RSlotVariable(REngine rEngine, RObject rObject, String slot) {
        this(rEngine, rObject.getRVariable(), slot);
    }
    
    public RSlotVariable(REngine rEngine, RVariable rVariable, String slot) {
        this.rEngine = rEngine;
        this.rVariable = rVariable;
        this.slot = slot;
    }
    
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof RVariable) ? RVariableUtils.isIdenticalRVariables(rEngine, this, (RVariable) obj) : false;
    }

    @Override
    public String getName() {
        // Unlike the $-based variables, the slot name is passed through
        // StringUtils.getDoubleQuoted and placed as the second argument of slot().
        return String.format("slot(%s, %s)", rVariable.getName(), StringUtils.getDoubleQuoted(slot));
    }

    @Override
    public void remove() {
    }
}
