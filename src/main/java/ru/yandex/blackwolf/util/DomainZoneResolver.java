/*
 * Picks a domain zone from a URL's host by matching its suffix against a fixed list, falling back
 * to "ru".
 */
package ru.yandex.blackwolf.util;

import okhttp3.HttpUrl;

public class DomainZoneResolver {
    private static final String[] zones = {"ru", "com", "com.tr", "ua", "kz"};

    public static String getZone(String str) {
        HttpUrl parse = HttpUrl.parse(str);

        if (parse == null) {
            return null;
        }

        String host = parse.host();

        // Zones are checked in list order against "." + zone. For example, a.example.com.tr does
        // not end in ".com" but matches "com.tr". Hosts outside the list give "ru", and an
        // unparsable URL gives null.
        for (String zone : zones) {
            if (host.endsWith("." + zone)) {
                return zone;
            }
        }

        return "ru";
    }
}
