/*
 * A breaks strategy: a display name plus an optional parameter for the histogram call.
 */
package org.util.r.histogram.breaks;

import com.google.common.base.Optional;
import com.jgoodies.common.bean.ObservableBean;

import org.util.r.Parameter;

public interface Breaks extends ObservableBean {
    String getName();

    Optional<Parameter> getParameter();
}
