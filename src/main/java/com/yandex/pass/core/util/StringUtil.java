package com.yandex.pass.core.util;

/**
 * Text helpers of the sign-in screens.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** The text without its leading and trailing blanks (characters up to ' '). */
    public static String strip(String text) {
        return text.trim();
    }
}
