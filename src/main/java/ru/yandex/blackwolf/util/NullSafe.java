/*
 * Small null-tolerant checks and choices between values.
 */
package ru.yandex.blackwolf.util;

import androidx.annotation.Nullable;

/**
 * Null-tolerant helpers.
 */
public final class NullSafe {

    private NullSafe() {
    }

    @Nullable
    public static <T> T firstNonNull(@Nullable T first, @Nullable T second) {
        return first != null ? first : second;
    }

    public static boolean isPresent(@Nullable Object value) {
        return value != null;
    }

    public static boolean notEqual(@Nullable Object a, @Nullable Object b) {
        // Two nulls count as equal; otherwise a.equals(b) decides, so notEqual(null, "x") is true.
        return a == null ? b != null : !a.equals(b);
    }
}
