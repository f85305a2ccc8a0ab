/*
 * Checked error for response content that was rejected, built from a message or a cause.
 */
package com.yandex.searchlib.network2;

public final class IncorrectResponseException extends Exception {
    public IncorrectResponseException(String message) {
        super(message);
    }

    public IncorrectResponseException(Throwable cause) {
        super(cause);
    }
}
