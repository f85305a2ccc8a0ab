/*
 * Encodes a timestamp's year and month in the default time zone as one number, year*100 + month,
 * decodes it back, and formats it as a month name followed by the year. Months are Calendar's
 * zero-based values throughout, so keys for the same month always sort together and in
 * chronological order.
 */
package ru.yandex.blackwolf.util;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class YearMonthUtils {

    private static final Calendar CALENDAR = Calendar.getInstance();

    public static long getYearMonthKey(long millis) {
        return computeYearMonthKey(millis, TimeZone.getDefault());
    }

    private static long computeYearMonthKey(long millis, TimeZone tz) {
        Calendar calendar = Calendar.getInstance(tz, Locale.US);
        calendar.setTimeInMillis(millis);
        // Calendar.MONTH is zero-based, so March 2021 gives 2021*100 + 2 = 202102.
        return calendar.get(Calendar.YEAR) * 100L + calendar.get(Calendar.MONTH);
    }

    public static boolean isSameYear(long millis1, long millis2) {
        // Uses the default time zone and locale, so two instants can fall in different years
        // depending on the device's zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis1);
        int year1 = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(millis2);
        int year2 = calendar.get(Calendar.YEAR);
        return year1 == year2;
    }

    public static String formatYearMonth(long yearMonth) {
        int month = extractMonth(yearMonth);
        int year = extractYear(yearMonth);

        // Only the month is set before formatting, because the format call uses just the month
        // name; the year is added as a number after it.
        CALENDAR.set(Calendar.MONTH, month);
        final String s = DateUtils2.monthFormat.get().format(CALENDAR.getTimeInMillis());
        return s + " " + year;
    }

    private static int extractMonth(long yearMonth) {
        // 202102 % 100 gives 2 (March), and 202102 / 100 gives 2021 below.
        return (int) (yearMonth % 100L);
    }

    private static int extractYear(long yearMonth) {
        return (int) (yearMonth / 100L);
    }
}
