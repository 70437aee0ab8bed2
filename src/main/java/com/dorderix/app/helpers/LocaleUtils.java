/*
 * Maps the default locale to a short language code. "pt_PT" gives "pt", Brazilian Portuguese gives
 * "pt-BR", any string containing "en" gives "en", and anything else, such as "fr_FR", is returned
 * unchanged.
 */
package com.dorderix.app.helpers;

import java.util.Locale;

public class LocaleUtils {

    public static String getLanguageCode() {
        String currentLocale = Locale.getDefault().toString();

        if (currentLocale.contains("pt_PT")) {
            return "pt";
        } else if (currentLocale.contains("pt_rBR") || currentLocale.contains("pt_BR")) {
            return "pt-BR";
        } else if (currentLocale.contains("en")) {
            return "en";
        } else return currentLocale;
    }
}
