/*
 * Formats a byte count as megabytes with one decimal: 1572864 becomes "1.5 MB". The default locale
 * may use a comma.
 */
package ru.yandex.blackwolf.util;

public class SizeFormatter {
    public static final Object LOCK = new Object();

    public static String formatMegabytes(long size) {
        float megabytes = 1.0f * size / (1024 * 1024);
        return String.format("%.1f MB", megabytes);
    }
}
