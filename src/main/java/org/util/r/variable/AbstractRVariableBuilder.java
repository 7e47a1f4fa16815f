/*
 * Base for fluent builders that collect an R engine and an RVariable; subclasses turn these into a
 * variable in build.
 */
package org.util.r.variable;

import org.rosuda.REngine.REngine;

public abstract class AbstractRVariableBuilder<B> { 

    private final Class<B> builderClassType;
    
    protected REngine rEngine;
    
    protected RVariable rVariable;
    
	/**
	 * builderClassType must be the concrete subclass, because each setter casts this to it, and
	 * any other class makes that cast throw ClassCastException.
	 */
	protected AbstractRVariableBuilder(final Class<B> builderClassType) {
		this.builderClassType = builderClassType;
	}
	
    public B rEngine(final REngine rEngine) {
        this.rEngine = rEngine;
        return builderClassType.cast(this);
    }
    
    public B rVariable(final RVariable rVariable) {
        this.rVariable = rVariable;
        return builderClassType.cast(this);
    }
    
    public abstract RVariable build();
}
