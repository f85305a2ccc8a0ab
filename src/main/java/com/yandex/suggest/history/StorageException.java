package com.yandex.suggest.history;

/**
 * The history could not be read from or written to its storage.
 */
public class StorageException extends Exception {

    public StorageException(final String message) {
        super(message);
    }

    public StorageException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public StorageException(final Throwable cause) {
        super(cause);
    }
}
