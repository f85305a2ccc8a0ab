package ru.yandex.blackwolf.util;

/**
 * Reads a number kept as text (a uid, an id) back into a Long.
 */
public final class TimestampParser {
    private TimestampParser() {
    }

    /**
     * Returns null for null or for text that is not a whole number.
     */
    public static Long parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
