/*
 * Static helpers for strings. Comparison and search treat null explicitly, join puts a separator
 * between the items of an iterator, and splitSecond cuts a string at its first separator.
 */
package ru.yandex.blackwolf.util;

import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.Locale;

/**
 * String helpers that accept null.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isEqual(@Nullable String a, @Nullable String b) {
        // Two nulls are equal, and a null never equals a non-null string.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(@Nullable String a, @Nullable String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean containsIgnoreCase(@Nullable String text, @Nullable String part) {
        // Either argument being null gives false, even when both are null.
        if (text == null || part == null) {
            return false;
        }
        // Both strings are lower-cased with Locale.ROOT, so the result does not depend on the
        // device language.
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    public static boolean isNotBlank(@Nullable String s) {
        // trim strips characters up to U+0020, so a string of spaces or tabs counts as blank.
        return s != null && !s.trim().isEmpty();
    }

    @Nullable
    public static <T> T defaultIfNull(@Nullable T value, @Nullable T defaultValue) {
        return value != null ? value : defaultValue;
    }

    @Nullable
    public static String toStringOrNull(@Nullable Object value) {
        return value != null ? value.toString() : null;
    }

    public static int countChar(String s, char c) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == c) {
                count++;
            }
        }
        return count;
    }

    public static String join(Iterable<?> items, String separator) {
        return join(items.iterator(), separator);
    }

    /**
     * The separator is added only between items, so [a, b, c] with ", " gives "a, b, c", and no
     * items gives an empty string. StringBuilder.append writes a null item as "null".
     */
    public static String join(Iterator<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        while (items.hasNext()) {
            sb.append(items.next());
            if (items.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * The part after the first separator, or the whole string when there is none.
     */
    public static String splitSecond(String s, String separator) {
        int index = s.indexOf(separator);
        // For example, "a:b:c" with ":" gives "b:c". An empty separator is found at index 0, so s
        // comes back unchanged.
        return index < 0 ? s : s.substring(index + separator.length());
    }
}
