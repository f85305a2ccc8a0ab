/*
 * Exception for a lookup that matched no row, keeping its query details and no cause.
 */
package com.yandex.datasync.internal.database.excpetions;

import android.content.ContentValues;

public class RowNotExistsException extends BaseDatabaseException {

    public RowNotExistsException(String tableName, String selection, String[] selectionArgs, ContentValues values) {
        super(tableName, selection, selectionArgs, values, null);
    }
}
