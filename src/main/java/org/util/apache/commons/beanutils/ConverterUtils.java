/*
 * Converts values to a target type by first offering each value to the
 * IsAssignableFromConvertUtilsBean beans that BeanProvider finds in the Spring context, then
 * falling back to one shared plain ConvertUtilsBean. Before a context is set, getBeans yields
 * nothing, so every value takes the fallback.
 */
package org.util.apache.commons.beanutils;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;

import org.apache.commons.beanutils.ConvertUtilsBean;
import org.util.spring.BeanProvider;

public class ConverterUtils {
    private static final ConvertUtilsBean CONVERT_UTILS_BEAN = new ConvertUtilsBean();

    /**
     * Converts through the first IsAssignableFromConvertUtilsBean of the context that takes the
     * value, else as ConvertUtilsBean does: a String stays itself, a number becomes its text.
     */
    public static Object convertType(Object value, Class<?> type) {
        for (IsAssignableFromConvertUtilsBean convertUtilsBean : BeanProvider.getBeans(IsAssignableFromConvertUtilsBean.class))
            if (convertUtilsBean.isConvertible(value))
                return convertUtilsBean.convert(value, type);
        return CONVERT_UTILS_BEAN.convert(value, type);
    }

    /**
     * Lazy view: each value is converted while the iterable is walked, and again on every walk. A
     * result that is not an instance of type throws ClassCastException at that point.
     */
    public static <T> Iterable<T> getConverts(Iterable<?> values, final Class<T> type) {
        return Iterables.transform(values, new Function<Object, T>() {
            @Override
            public T apply(Object value) {
                return type.cast(convertType(value, type));
            }
        });
    }
}
