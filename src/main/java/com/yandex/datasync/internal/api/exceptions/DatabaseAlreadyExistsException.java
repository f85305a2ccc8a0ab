/*
 * Checked error for a database that already exists; DataSyncApiImpl throws it when a create
 * request gets a 200 response.
 */
package com.yandex.datasync.internal.api.exceptions;

public class DatabaseAlreadyExistsException extends BaseException {

    public DatabaseAlreadyExistsException(String cause) {
        super(cause);
    }

}
