/*
 * Names the element that R's [[ ]] operator picks from a variable. The element's toString is
 * inserted as it is, so 3 gives x[[3]]. Remove does nothing.
 */
package org.util.r.variable.extract;

import org.util.r.variable.RVariable;

public class RExtractVariable implements RVariable {
    private final RVariable rVariable;
    private final Object element;
    
    public RExtractVariable(RVariable rVariable, Object element) {
        this.rVariable = rVariable;
        this.element = element;
    }
    
    @Override
    public String getName() {
        return String.format("%s[[%s]]", rVariable.getName(), element);
    }

    @Override
    public void remove() {
    }
}
