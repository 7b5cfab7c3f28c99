/*
 * Builds a context whose resources use the chosen language and its text direction; an empty or
 * null code returns the base context unchanged.
 */
package com.my.city.app.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/** Gives activities a context in the language the user picked for the app. */
public class LocaleHelper {

    public static Context wrap(Context base, String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            return base;
        }
        Locale locale = new Locale(languageCode);
        // Also changes the JVM-wide default locale, so code that formats with the default locale
        // follows the chosen language too.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return base.createConfigurationContext(configuration);
    }
}
