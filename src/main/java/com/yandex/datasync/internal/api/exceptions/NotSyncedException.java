/*
 * Checked error that holds only a message and extends the shared base exception.
 */
package com.yandex.datasync.internal.api.exceptions;

public class NotSyncedException extends BaseException {

    public NotSyncedException(String message) {
        super(message);
    }

}
