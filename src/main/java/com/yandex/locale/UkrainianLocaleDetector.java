/*
 * Decides from the device configuration whether the UI should treat the user as Ukrainian. It
 * checks the network mcc first, then the country and language of the primary locale.
 */
package com.yandex.locale;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class UkrainianLocaleDetector {

    @TargetApi(24)
    private static Locale getLocale(Configuration config) {
        // On API 24 and above, the first entry of the locale list is used. Older versions read the
        // single deprecated locale field.
        if (Build.VERSION.SDK_INT >= 24)
            return config.getLocales().get(0);
        else
            return config.locale;
    }

    public static boolean isUkrainian(Context context) {
        Configuration configuration = context.getResources()
                .getConfiguration();

        boolean result = false;
        // An mcc of 255 returns true without reading the locale. Otherwise a country of "UA" or a
        // language of "uk", compared case-insensitively, gives true.
        if (configuration.mcc == 255)
            result = true;
        else {
            Locale locale = getLocale(configuration);
            if ("UA".equalsIgnoreCase(locale.getCountry()))
                result = true;
            else
                result = "uk".equalsIgnoreCase(locale.getLanguage());
        }
        return result;
    }
}
