/*
 * Formats and parses server timestamps through a per-thread SimpleDateFormat-style pattern whose
 * zone offset lacks a colon, adjusting the colon by hand.
 */
package ru.yandex.blackwolf.remote;

import java.text.ParseException;
import java.util.Date;

import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.blackwolf.util.ThreadLocalDateFormat;

public class RemoteFormatter {

    private static ThreadLocalDateFormat formatter = createFormatter();

    /**
     * The pattern yields e.g. 2020-01-01T12:00:00+0300; index 22 falls between +03 and 00, giving
     * +03:00.
     */
    public static String formatIsoDate(long timestamp) {
        // insert a colon into the zone offset: +hhmm -> +hh:mm
        final String dateString = formatter.get().format(new Date(timestamp));
        final int offsetStart = 22;
        return dateString.substring(0, offsetStart) + ':' + dateString.substring(offsetStart);
    }

    /**
     * Reverses the formatting. A Z suffix first becomes +00:00, then the colon at index 22 is
     * removed, so ...+03:00 parses as ...+0300. Input must have no fractional seconds. A
     * ParseException goes to Throwables.unwrap.
     */
    public static long parseIsoDate(String dateString) {
        try {
            String dateStringTmp = dateString.replace("Z", "+00:00");
            int offsetStart = 22;
            dateStringTmp = dateStringTmp.substring(0, offsetStart) + dateStringTmp.substring(offsetStart + 1);
            return formatter.get().parse(dateStringTmp).getTime();
        } catch (ParseException e) {
            return Throwables.unwrap(e);
        }
    }

    private static ThreadLocalDateFormat createFormatter() {
        return new ThreadLocalDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    }

}
