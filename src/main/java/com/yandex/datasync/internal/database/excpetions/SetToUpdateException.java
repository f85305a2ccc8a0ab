/*
 * Database exception holding the table, selection, arguments and values of an update, with no
 * cause.
 */
package com.yandex.datasync.internal.database.excpetions;

import android.content.ContentValues;

public class SetToUpdateException extends BaseDatabaseException {

    public SetToUpdateException(String tableName, String selection, String[] selectionArgs, ContentValues values) {
        super(tableName, selection, selectionArgs, values, null);
    }
}
