/*
 * Wraps a collection of R variables tied to one engine so that the whole group can be removed in
 * one call. Collection methods go to the wrapped collection. The no-argument remove passes that
 * collection to RVariableUtils.removeRVariables, and finalize calls the same method.
 */
package org.util.r.variable.collection;

import com.google.common.collect.ImmutableList;

import java.util.Collection;

import org.apache.commons.collections4.collection.AbstractCollectionDecorator;
import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;
import org.util.r.variable.RVariableUtils;

public class DefaultRVariableCollection extends AbstractCollectionDecorator<RVariable> implements RVariableCollection {
    private final REngine rEngine;
    
    public DefaultRVariableCollection(REngine rEngine, Collection<RVariable> rVariables) {
        super(rVariables);
        this.rEngine = rEngine;
    }
    
    /**
     * Copies the iterable into an ImmutableList, so later changes to the source are not seen here,
     * and adding or removing elements through this decorator throws UnsupportedOperationException.
     */
    public DefaultRVariableCollection(REngine rEngine, Iterable<RVariable> rVariables) {
        this(rEngine, ImmutableList.copyOf(rVariables));
    }

    @Override
    protected void finalize() throws Throwable {
        remove();
    }

    @Override
    public synchronized void remove() {
        RVariableUtils.removeRVariables(rEngine, decorated());
    }
}
