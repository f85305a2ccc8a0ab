package com.yandex.pass.network.error;

import androidx.annotation.NonNull;

/**
 * Exception is occurs when server returns error because of invalid token.
 */
public class InvalidTokenException extends PassException {
    /**
     * Uses a fixed message when the server gives no text.
     */
    public InvalidTokenException() {
        super("Invalid token");
    }

    public InvalidTokenException(@NonNull final String s) {
        super(s);
    }
}
