package ru.yandex.blackwolf.util;

import android.database.Cursor;
import android.database.MatrixCursor;

/**
 * Cursors of one row and one column, for answering single-value provider queries.
 */
public final class SingleValueCursors {

    private SingleValueCursors() {
    }

    public static Cursor singleValueCursor(String column, Object value) {
        MatrixCursor cursor = new MatrixCursor(new String[]{column}, 1);
        cursor.addRow(new Object[]{value});
        return cursor;
    }

    public static Cursor singleValueCursor(String column, int value) {
        return singleValueCursor(column, (Object) value);
    }
}
