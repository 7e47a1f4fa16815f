package org.util.r.histogram.breaks;

import com.google.common.base.Optional;
import com.jgoodies.binding.beans.Model;

import org.util.r.NamedParameter;
import org.util.r.Parameter;

/**
 * Turns a strategy into the named R argument breaks=..., whose text subclasses supply.
 */
public abstract class AbstractBreaks extends Model implements Breaks {

    @Override
    public Optional<Parameter> getParameter() {
        return Optional.of((Parameter) new NamedParameter("breaks") { //$NON-NLS-1$

            @Override
            public String getValue(final Object... objects) {
                // objects are passed through as given by the caller of getValue.
                return getBreaksValue(objects);
            }

        });
    }

    /**
     * Indique la chaine de caractères à substituer au paramètre breaks Par exemple : "hist(data, breaks=5)"
     */
    protected abstract String getBreaksValue(Object... objects);

}
