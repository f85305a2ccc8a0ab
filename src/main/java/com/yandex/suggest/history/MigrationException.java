/*
 * Checked exception raised when local history changes or a delete-all cannot be sent to the
 * server.
 */
package com.yandex.suggest.history;

public class MigrationException extends Exception {

    public MigrationException() {
        super();
    }

    public MigrationException(String message) {
        super(message);
    }

    public MigrationException(String message, Throwable cause) {
        super(message, cause);
    }
}
