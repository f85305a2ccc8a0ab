/*
 * Builds single-entry ContentValues for one-column writes, copies the rows of a cursor that pass a
 * predicate into an in-memory MatrixCursor, and trims trailing slashes from paths. Each ofX
 * factory starts from newValues() and puts exactly one key, so the result can go straight to an
 * update or insert call. filterCursor reads the source cursor from its first row to its last and
 * leaves it after its last row.
 */
package ru.yandex.blackwolf.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.google.common.base.Function;

public final class ContentValuesFactory {

    /**
     * The initial capacity of 1 matches the single key every factory here puts.
     */
    private static ContentValues newValues() {
        return new ContentValues(1);
    }

    public static ContentValues ofInt(String name, int value) {
        final ContentValues values = newValues();
        values.put(name, value);
        return values;
    }

    public static ContentValues ofLong(String name, long value) {
        final ContentValues values = newValues();
        values.put(name, value);
        return values;
    }

    public static ContentValues ofString(String name, String value) {
        final ContentValues values = newValues();
        values.put(name, value);
        return values;
    }

    public static ContentValues ofBoolean(String name, boolean value) {
        final ContentValues values = newValues();
        values.put(name, value);
        return values;
    }

    /**
     * Rows for which the predicate returns null or false are dropped. The output keeps all the
     * input's column names, and each kept row is read column by column according to its stored
     * field type.
     */
    public static Cursor filterCursor(Cursor in, Function<Cursor, Boolean> predicate) {
        final String[] columns = in.getColumnNames();
        final MatrixCursor cursor = new MatrixCursor(columns);
        // moveToFirst returns false on an empty source, so the result is an empty cursor that
        // still has every column.
        if (in.moveToFirst()) {
            do {
                final Boolean apply = predicate.apply(in);
                // Boolean.TRUE.equals treats a null predicate result as a rejection instead of
                // throwing on unboxing.
                if (Boolean.TRUE.equals(apply)) {
                    final Object[] values = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        switch (in.getType(i)) {
                        case Cursor.FIELD_TYPE_FLOAT:
                            values[i] = in.getFloat(i);
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            values[i] = in.getInt(i);
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            values[i] = null;
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            values[i] = in.getString(i);
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            values[i] = in.getBlob(i);
                            break;
                        }
                    }
                    cursor.addRow(values);
                }
            } while (in.moveToNext());
        }
        return cursor;
    }

    public static Cursor singleValueCursor(final String columnName, Object value) {
        MatrixCursor result = new MatrixCursor(StringArrays.of(new String[]{}), 1);
        result.addRow(new Object[]{value});
        return result;
    }

    /**
     * Removes every trailing slash, not just one: "dir//" becomes "dir", and "/" becomes the empty
     * string.
     */
    public static String stripTrailingSlashes(String pathName) {
        while (pathName.endsWith("/")) {
            pathName = pathName.substring(0, pathName.length() - 1);
        }
        return pathName;
    }

    /**
     * Uses putNull so the column is written as SQL NULL.
     */
    public static ContentValues ofNull(String columnName) {
        final ContentValues result = newValues();
        result.putNull(columnName);
        return result;
    }
}
