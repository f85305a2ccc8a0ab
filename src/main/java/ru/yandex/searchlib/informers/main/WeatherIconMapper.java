/*
 * Turns a weather icon name into a full PNG icon URL.
 */
package ru.yandex.searchlib.informers.main;

import android.text.TextUtils;

import java.util.Locale;

public class WeatherIconMapper {

    private static final String URL = "https://icons.example/weather/i/icons/portal/png/128x128/light/%s.png";

    public static String getIconUrl(final String iconName) {
        // Null or empty names yield null; otherwise the name replaces %s, formatted with
        // Locale.US.
        if (TextUtils.isEmpty(iconName)) {
            return null;
        }
        return String.format(Locale.US, URL, iconName);
    }

}
