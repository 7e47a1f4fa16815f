/*
 * Converts R objects to strings, singly or as an iterable, by delegating to ConverterUtils with
 * String as the target type.
 */
package org.util.r2.beanutils;

import org.util.apache.commons.beanutils.ConverterUtils;

public class RConvertUtils {
    public static String rConvert(final Object rObject) {
        return (String) ConverterUtils.convertType(rObject, String.class);
    }

    public static Iterable<String> rConverts(final Iterable<?> rObjects) {
        return ConverterUtils.getConverts(rObjects, String.class);
    }
}
