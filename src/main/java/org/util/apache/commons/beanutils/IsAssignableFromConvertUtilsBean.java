/*
 * Pairs one Converter with the class it handles. ConverterUtils calls isConvertible before
 * convert, and direct callers of convert get the same class test. Null values and values of other
 * classes fall back to ConvertUtilsBean's own conversion.
 */
package org.util.apache.commons.beanutils;

import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.Converter;

/**
 * Converts with its converter every value whose class is assignable to the class type, and as
 * ConvertUtilsBean does otherwise.
 */
public class IsAssignableFromConvertUtilsBean extends ConvertUtilsBean {
    private final Class<?> classType;

    private final Converter converter;

    public IsAssignableFromConvertUtilsBean(Class<?> classType, Converter converter) {
        this.classType = classType;
        this.converter = converter;
    }

    public boolean isConvertible(Object value) {
        return value != null && classType.isAssignableFrom(value.getClass());
    }

    @Override
    public Object convert(Object value, Class<?> targetType) {
        // Converter takes the target type first and the value second, the reverse of this method's
        // order.
        return isConvertible(value) ? converter.convert(targetType, value) : super.convert(value, targetType);
    }
}
