/*
 * Factory that copies an iterable of R variables into a removable collection tied to the given
 * engine.
 */
package org.util.r.variable.collection;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;

public class RVariableCollectionUtils {
    public static RVariableCollection copyOfRVariables(REngine rEngine, Iterable<RVariable> rVariables) {
        return new DefaultRVariableCollection(rEngine, rVariables);
    }
}
