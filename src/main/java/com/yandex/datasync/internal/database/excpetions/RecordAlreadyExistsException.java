/*
 * Database exception carrying only the table name and the content values that were being written.
 */
package com.yandex.datasync.internal.database.excpetions;

import android.content.ContentValues;

public class RecordAlreadyExistsException extends BaseDatabaseException {

    public RecordAlreadyExistsException(String tableName, ContentValues values) {
        super(tableName, values);
    }
}
