/*
 * Catch-all database error that keeps whichever details the caller has, with or without the
 * underlying SQLException.
 */
package com.yandex.datasync.internal.database.excpetions;

import android.content.ContentValues;
import android.database.SQLException;

public class UnknownDatabaseError extends BaseDatabaseException {

    /**
     * Keeps only the table and the SQL cause, so selection, arguments and values print as null.
     */
    public UnknownDatabaseError(String tableName, SQLException cause) {
        super(tableName, cause);
    }

    public UnknownDatabaseError(String tableName, String selection, String[] selectionArgs, ContentValues values) {
        super(tableName, selection, selectionArgs, values, null);
    }

    /**
     * Takes the full set of query details together with the SQLException that caused the failure.
     */
    public UnknownDatabaseError(String tableName, String selection, String[] selectionArgs, ContentValues values, SQLException cause) {
        super(tableName, selection, selectionArgs, values, cause);
    }
}
