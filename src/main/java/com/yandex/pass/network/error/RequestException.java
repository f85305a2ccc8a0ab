/*
 * Checked PassException subtype whose constructor requires a message.
 */
package com.yandex.pass.network.error;

import androidx.annotation.NonNull;

public class RequestException extends PassException {

    public RequestException(@NonNull final String message) {
        super(message);
    }
}
