package com.yandex.pass.app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String helpers of the sign-in code: empty strings read as absent (null).
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isEmpty(@Nullable String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isBlank(@Nullable String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * An empty string becomes null; any other value is returned as is.
     */
    public static String normalize(@Nullable String s) {
        return TextUtils.isEmpty(s) ? null : s;
    }

    @Nullable
    public static String parse(@Nullable String s) {
        return normalize(s);
    }

    /**
     * The opposite of normalize: null becomes an empty string.
     */
    @NonNull
    public static String wrapValue(@Nullable String s) {
        return s == null ? "" : s;
    }

    /**
     * Splits on the pattern and parses every non-empty part as an integer.
     */
    @NonNull
    public static List<Integer> splitToIntegers(@Nullable String s, @NonNull Pattern pattern) {
        List<Integer> result = new ArrayList<>();
        if (TextUtils.isEmpty(s)) {
            return result;
        }
        for (String part : pattern.split(s)) {
            if (!part.isEmpty()) {
                result.add(Integer.parseInt(part.trim()));
            }
        }
        return result;
    }
}
