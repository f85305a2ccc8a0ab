/*
 * Formats a millisecond duration as clock-style text, using one shared StringBuilder and
 * Formatter, so calls are serialized on the class.
 */
package ru.yandex.blackwolf.util;

import java.util.Formatter;
import java.util.Locale;

public final class DurationFormatter {
    private static final StringBuilder builder = new StringBuilder();
    private static final Formatter formatter = new Formatter(builder, Locale.getDefault());

    public static synchronized String formatDuration(long duration) {
        String result;
        synchronized(DurationFormatter.class) {
            // Integer division drops leftover milliseconds; 3723000 gives 3723 seconds, that is 1
            // hour, 2 minutes and 3 seconds, formatted as "1:02:03".
            long seconds = (long) (duration / 1000);
            long secondsOfMinute = seconds % 60;
            long minutes = (seconds / 60) % 60;
            long hours = seconds / 3600;
            // The formatter appends to builder, so the builder is cleared first to keep earlier
            // output out of the result.
            builder.setLength(0);

            if (hours > 0) {
                result = formatter.format("%d:%02d:%02d", hours, minutes, secondsOfMinute).toString();
            } else {
                // Under an hour the minutes are padded too; 65000 gives "01:05".
                result = formatter.format("%02d:%02d", minutes, secondsOfMinute).toString();
            }
        }

        return result;
    }
}
