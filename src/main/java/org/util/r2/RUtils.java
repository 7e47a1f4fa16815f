/*
 * Looks up the R bean by name and type, and gives an absent Optional when the lookup yields null.
 */
package org.util.r2;

import com.google.common.base.Optional;

import org.util.spring.BeanProvider;

public class RUtils {
    public static Optional<R> getOptionalR() {
        return Optional.fromNullable(BeanProvider.getBean(RBeans.R_BEAN, R.class));
    }
}
