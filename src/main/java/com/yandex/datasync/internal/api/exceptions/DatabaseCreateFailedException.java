/*
 * Checked error for a failed database creation; the given text becomes the exception message.
 */
package com.yandex.datasync.internal.api.exceptions;

public class DatabaseCreateFailedException extends BaseException {

    public DatabaseCreateFailedException(String cause) {
        super(cause);
    }
}
