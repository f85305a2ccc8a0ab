/*
 * Common checked base type, so every API method can declare one exception type for its failures.
 */
package com.yandex.datasync.internal.api.exceptions;

public abstract class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }

}
