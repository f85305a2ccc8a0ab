package com.yandex.pass.app.util;

import androidx.annotation.Nullable;

/**
 * Hides a token before it goes into a log or a toString: only its length and last characters stay.
 */
public final class TokenMasker {

    private static final int VISIBLE = 4;

    private TokenMasker() {
    }

    @Nullable
    public static String mask(@Nullable String token) {
        if (token == null) {
            return null;
        }
        if (token.length() <= VISIBLE * 2) {
            return "***";
        }
        return "***(" + token.length() + ")" + token.substring(token.length() - VISIBLE);
    }
}
