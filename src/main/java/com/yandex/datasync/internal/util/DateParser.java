/*
 * Turns ISO 8601 datetime text into a Date. The regex splits it into date-time, fraction and zone,
 * which are rebuilt into the fixed form "yyyy-MM-dd'T'HH:mm:ss.SSSZ" and parsed by
 * SimpleDateFormat.
 */
package com.yandex.datasync.internal.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the server's datetime values, ISO 8601 with an optional fraction of a second and a zone
 * ("2016-05-20T13:21:41.123456+00:00", "2016-05-20T13:21:41Z"). Returns null for other text.
 */
public final class DateParser {

    private static final Pattern ISO_DATETIME = Pattern.compile(
            "(\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2})(?:\\.(\\d+))?(Z|[+-]\\d{2}:?\\d{2})?");

    private DateParser() {
    }

    public static Date parse(String text) {
        // Surrounding whitespace is ignored. A null text throws rather than returning null.
        Matcher matcher = ISO_DATETIME.matcher(text.trim());
        if (!matcher.matches()) {
            return null;
        }
        String fraction = matcher.group(2) == null ? "" : matcher.group(2);
        // Pads or cuts the fraction to milliseconds: "123456" becomes "123", "5" becomes "500",
        // and no fraction becomes "000".
        String millis = (fraction + "000").substring(0, 3);
        String zone = matcher.group(3);
        // Text without a zone is read as UTC. "+03:00" loses its colon to become "+0300", the form
        // the Z pattern letter accepts.
        if (zone == null || "Z".equals(zone)) {
            zone = "+0000";
        } else {
            zone = zone.replace(":", "");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        try {
            return format.parse(matcher.group(1) + "." + millis + zone);
        } catch (ParseException e) {
            return null;
        }
    }
}
