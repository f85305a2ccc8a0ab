package com.yandex.pass.app.util;

import androidx.annotation.NonNull;

import java.security.SecureRandom;

/**
 * Random secrets for sign-ins through a browser: a code verifier whose SHA-256 goes into the
 * start url and whose raw value is sent later, and random states.
 */
public final class CryptographyUtil {

    /**
     * The characters a PKCE code verifier may hold (RFC 7636).
     */
    private static final String ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~";

    private static final int CODE_CHALLENGE_LENGTH = 64;

    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptographyUtil() {
    }

    @NonNull
    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return builder.toString();
    }

    @NonNull
    public static String generateCodeChallenge() {
        return randomString(CODE_CHALLENGE_LENGTH);
    }
}
