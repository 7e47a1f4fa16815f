/*
 * Handle on a named variable in an R engine. Equality asks R whether both variables hold identical
 * values, and removal deletes the variable only if it still exists.
 */
package org.util.r.variable;

import org.rosuda.REngine.REngine;
import org.util.r.RBaseUtils;

public class DefaultRVariable implements RVariable {

	private final REngine rEngine;
	private final String name;
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof RVariable) ? RVariableUtils.isIdenticalRVariables(rEngine, this, (RVariable)obj) : false;
	}
	
	/**
	 * Removal also runs when the handle is finalized, so dropping the last handle may delete the R
	 * variable.
	 */
	@Override
	protected void finalize() throws Throwable {
		remove();
	}
	
	@Override
	public synchronized void remove() {
		if(RBaseUtils.exists(rEngine, this)) {
			RVariableUtils.removeRVariable(rEngine, this);
		}
	}
	
	public DefaultRVariable(final REngine rEngine, final String name) {
		this.rEngine = rEngine;
		this.name = name;
	}
	
}
