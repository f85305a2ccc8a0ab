/*
 * Holds the set of main informer ids and static checks that renderers use to validate traffic and
 * weather data.
 */
package ru.yandex.searchlib.informers.main;

import java.util.HashSet;
import java.util.Set;

public final class MainInformers {

    /**
     * Holds the informer ids; "currency" is the id RatesInformerResponse reports.
     * MainInformersResponse uses the size to presize its map.
     */
    public static final Set<String> informerNames = new HashSet<String>(3);

    static {
        informerNames.add("traffic");
        informerNames.add("weather");
        informerNames.add("currency");
    }


    /**
     * Levels of traffic jams from 0 to 10.
     */
    public static boolean isValidLevel(int level) {
        return level >= 0 && level <= 10;
    }

    public static boolean isValidTemperature(Integer temperature) {
        // Null and -274 are rejected; every other integer is accepted.
        return temperature != null && temperature != -274;
    }

    public static boolean isValidColor(String color) {
        // Case-insensitive, so "red" passes. A null color returns false because
        // equalsIgnoreCase(null) is false.
        return "GREEN".equalsIgnoreCase(color) ||
                "YELLOW".equalsIgnoreCase(color) ||
                "RED".equalsIgnoreCase(color) ||
                "GREY".equalsIgnoreCase(color);
    }

    public static boolean isPresent(String string) {
        return string != null;
    }
}
