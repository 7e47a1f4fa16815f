/*
 * A collection of R variables with a no-argument remove for the whole group.
 */
package org.util.r.variable.collection;

import java.util.Collection;

import org.util.r.variable.RVariable;

public interface RVariableCollection extends Collection<RVariable> {
    void remove();
}
