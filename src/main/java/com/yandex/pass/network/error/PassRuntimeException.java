/*
 * Unchecked base exception that may or may not carry a message.
 */
package com.yandex.pass.network.error;

import androidx.annotation.NonNull;

public class PassRuntimeException extends RuntimeException {

    /**
     * Leaves the message null.
     */
    public PassRuntimeException() {
    }

    public PassRuntimeException(@NonNull final String message) {
        super(message);
    }
}
