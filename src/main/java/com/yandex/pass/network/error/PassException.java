/*
 * Checked base exception; its one constructor requires a message.
 */
package com.yandex.pass.network.error;

import androidx.annotation.NonNull;

/**
 * Base checked exception.
 */
public class PassException extends Exception {

    public PassException(@NonNull final String message) {
        super(message);
    }
}
