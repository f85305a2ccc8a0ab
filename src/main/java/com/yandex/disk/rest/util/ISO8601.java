package com.yandex.disk.rest.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ISO8601 {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance of the same
     * pattern.
     */
    private static final ThreadLocal<SimpleDateFormat> FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // The Z pattern writes and reads offsets without a colon, such as +0300, so both
            // directions have to move that colon.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        }
    };

    private static String fixMillis(String dateString) {
        // The pattern has no millisecond field, so any fraction is dropped: "20:46:32.123+0300"
        // becomes "20:46:32+0300".
        return dateString.replaceAll("\\.\\d+", "");
    }

    private static String fixTimeZone(String dateString) throws ParseException {
        try {
            // A trailing Z becomes an explicit UTC offset. Then the character three from the end,
            // the offset's colon, is removed, so "+03:00" becomes "+0300". Input shorter than
            // three characters is reported as ParseException.
            dateString = dateString.replace("Z", "+00:00");
            int indexOfLastButOneSymbol = dateString.length() - 3;
            return dateString.substring(0, indexOfLastButOneSymbol) + dateString.substring(indexOfLastButOneSymbol + 1);
        } catch (IndexOutOfBoundsException e) {
            throw new ParseException("Invalid length", 0);
        }
    }

    /**
     * Date to string using format.
     * @param calendar Calendar.
     * @return String in ISO8601 format.
     */
    public static String fromCalendar(Calendar calendar) {
        Date date = calendar.getTime();
        String formatted = FORMAT.get().format(date);

        // CHECKSTYLE:OFF
        StringBuilder sb = new StringBuilder();
        // With a four-digit year the output has 24 characters, such as "2015-06-10T20:46:32+0000".
        // Splitting at 22 gives "+00:00".
        sb.append(formatted, 0, 22).append(':').append(formatted.substring(22));
        // CHECKSTYLE:ON

        return sb.toString();
    }

    /**
     * Parse String to Date.
     * @param dateString Date string in ISO8601 format.
     * @return Date or null.
     */
    public static Date parse(String dateString) {
        try {
            return toCalendar(dateString).getTime();
        } catch (ParseException e) {
            // Unparseable text yields null rather than an exception.
            return null;
        }
    }

    /**
     * Parse String to Calendar.
     * @param dateString Date string in ISO8601 format.
     * @return Calendar.
     * @throws ParseException in case of error
     */
    // CHECKSTYLE:OFF
    public static Calendar toCalendar(String dateString) throws ParseException {
        Calendar calendar = GregorianCalendar.getInstance();
        String input = fixMillis(fixTimeZone(dateString));
        calendar.setTime(FORMAT.get().parse(input));
        // format: 2015-06-10T20:46:32+00:00

        return calendar;
    }
    // CHECKSTYLE:ON

}
