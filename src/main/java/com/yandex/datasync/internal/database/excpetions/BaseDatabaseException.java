/*
 * Unchecked exception for failed table operations that keeps the table name, selection, selection
 * arguments and content values involved, plus an optional SQLException cause. toString prints
 * these details so logs show which query failed.
 */
package com.yandex.datasync.internal.database.excpetions;

import android.content.ContentValues;
import android.database.SQLException;

import java.util.Arrays;

public class BaseDatabaseException extends RuntimeException {

    private final String tableName;
    private final String selection;
    private final String[] selectionArgs;
    private final ContentValues values;

    public BaseDatabaseException(String tableName, ContentValues values) {
        this(tableName, null, null, values, null);
    }

    public BaseDatabaseException(String tableName, SQLException cause) {
        this(tableName, null, null, null, cause);
    }

    /**
     * Any of selection, selectionArgs, values or cause may be null; the shorter constructors pass
     * null for whatever they lack.
     */
    public BaseDatabaseException(String tableName, String selection, String[] selectionArgs, ContentValues values, SQLException cause) {
        super(cause);
        this.tableName = tableName;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.values = values;
    }

    /**
     * Prints only the stored query details, leaving out the cause; Arrays.toString prints a null
     * argument array as "null".
     */
    @Override
    public String toString() {
        return "BaseDatabaseException{" +
                "tableName='" + tableName + '\'' +
                ", selection='" + selection + '\'' +
                ", selectionArgs=" + Arrays.toString(selectionArgs) +
                ", values=" + values +
                '}';
    }
}
