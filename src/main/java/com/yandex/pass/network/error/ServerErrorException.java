/*
 * Checked server error that adds nothing beyond the error, description and code it inherits.
 */
package com.yandex.pass.network.error;

import androidx.annotation.NonNull;

/**
 * Common server error.
 */
@SuppressWarnings("serial")
public class ServerErrorException extends CodedException {
    public ServerErrorException(@NonNull final String error,
                                @NonNull final String description,
                                @NonNull final String errorCode) {
        // CodedException stores errorCode, and its parent keeps error and description.
        super(error, description, errorCode);
    }
}
