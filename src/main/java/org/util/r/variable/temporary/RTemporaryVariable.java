/*
 * Wraps an R variable whose name comes from RUtils.tempvar with the given prefix. The variable is
 * created during construction, and getName and remove delegate to it. Equality is decided against
 * any RVariable through RVariableUtils, and finalization removes the variable.
 */
package org.util.r.variable.temporary;

import org.rosuda.REngine.REngine;
import org.util.r.packages.rutils.RUtils;
import org.util.r.variable.DefaultRVariable;
import org.util.r.variable.RVariable;
import org.util.r.variable.RVariableUtils;

public class RTemporaryVariable implements RVariable {
    private final REngine rEngine;
    
    private final String prefix;
    
    private RVariable rVariable;

    public RTemporaryVariable(final REngine rEngine, final String prefix) {
        this.rEngine = rEngine;
        
        this.prefix = prefix;

        intializeRVariable();
    }

    @Override
    public boolean equals(final Object obj) {
        // Anything that is not an RVariable gives false, including null, because instanceof is
        // false for null.
        return (obj instanceof RVariable) ? RVariableUtils.isIdenticalRVariables(rEngine, this, (RVariable) obj) : false;
    }

    @Override
    protected void finalize() throws Throwable {
        remove();
    }

    @Override
    public String getName() {
        return rVariable.getName();
    }
    
    private void intializeRVariable() {
        rVariable = new DefaultRVariable(rEngine, RUtils.tempvar(rEngine, prefix));
    }

    @Override
    public synchronized void remove() {
        rVariable.remove();
    }
}
