/*
 * Contract for locating an R installation, which fails with an RException.
 */
package org.util.r2.getter;

import org.util.r2.R;
import org.util.r2.exception.RException;

public interface RGetter {
    R getR() throws RException;
}
