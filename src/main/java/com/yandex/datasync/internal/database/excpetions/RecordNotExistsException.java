/*
 * Row-missing exception for record lookups, carrying the table, selection and arguments, with
 * content values optional.
 */
package com.yandex.datasync.internal.database.excpetions;

import android.content.ContentValues;

public class RecordNotExistsException extends RowNotExistsException {

    public RecordNotExistsException(String tableName, String selection, String[] selectionArgs) {
        // Leaves values null for lookups that were not part of a write.
        this(tableName, selection, selectionArgs, null);
    }

    public RecordNotExistsException(String tableName, String selection, String[] selectionArgs, ContentValues values) {
        super(tableName, selection, selectionArgs, values);
    }
}
