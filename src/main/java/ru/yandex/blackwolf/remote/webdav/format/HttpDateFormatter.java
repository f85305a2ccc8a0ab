/*
 * Formats dates for HTTP headers with a per-thread formatter.
 */
package ru.yandex.blackwolf.remote.webdav.format;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates in the HTTP header form (RFC 1123, always GMT), e.g. "Sun, 06 Nov 1994 08:49:37 GMT".
 */
public final class HttpDateFormatter {

    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own copy instead of sharing
     * one.
     */
    private static final ThreadLocal<DateFormat> FORMAT = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            // Locale.US keeps day and month names in English whatever the device locale is.
            DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format;
        }
    };

    private HttpDateFormatter() {
    }

    public static String format(Date date) {
        return FORMAT.get().format(date);
    }
}
