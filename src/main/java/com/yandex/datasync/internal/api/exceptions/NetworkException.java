/*
 * Checked error that ResponseHandler throws with the I/O failure's message when a call cannot
 * complete.
 */
package com.yandex.datasync.internal.api.exceptions;

public class NetworkException extends BaseException {

    public NetworkException(String message) {
        super(message);
    }

}
