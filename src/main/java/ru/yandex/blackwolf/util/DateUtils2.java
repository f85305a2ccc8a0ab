package ru.yandex.blackwolf.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats for logs, reports, file names and file rows. The formatters are per thread, as
 * SimpleDateFormat is not thread-safe.
 */
public final class DateUtils2 {

    /**
     * The stand-alone month name, e.g. "January".
     */
    public static final ThreadLocal<DateFormat> monthFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("LLLL", Locale.getDefault());
        }
    };

    private static final ThreadLocal<DateFormat> dateTimeFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        }
    };

    private static final ThreadLocal<DateFormat> fileTimeFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        }
    };

    private DateUtils2() {
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in the local time zone.
     */
    public static String formatDateTime(long millis) {
        return dateTimeFormat.get().format(new Date(millis));
    }

    public static String format(long millis) {
        return formatDateTime(millis);
    }

    /**
     * "yyyy-MM-dd_HH-mm-ss": usable in a file name.
     */
    public static String formatFileTime(long millis) {
        return fileTimeFormat.get().format(new Date(millis));
    }

    /**
     * The date in the device's local form, e.g. "May 17, 2020".
     */
    public static String formatLocalDate(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    /**
     * The time of day in the default locale's short form, e.g. "14:05".
     */
    public static String formatTime(long millis) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(millis));
    }

    /**
     * The date in the default locale's long form; an end of 0 gives the start date alone.
     */
    public static String formatDateRange(long startMillis, long endMillis) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.LONG);
        String start = format.format(new Date(startMillis));
        return endMillis == 0 ? start : start + " \u2013 " + format.format(new Date(endMillis));
    }
}
