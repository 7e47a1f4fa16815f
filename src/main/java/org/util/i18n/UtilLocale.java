/*
 * Reads texts from the org.util.i18n.util bundle, which is loaded once when the class initialises.
 * An unknown key throws MissingResourceException.
 */
package org.util.i18n;

import java.util.ResourceBundle;

public class UtilLocale {
    private static final ResourceBundle UTIL_BUNDLE = ResourceBundle.getBundle("org.util.i18n.util"); //$NON-NLS-1$

    public static String getUtilString(String key) {
        return UTIL_BUNDLE.getString(key);
    }
}
