/*
 * Column indexes are looked up once at construction. Each getter then reads the current row by
 * cached index.
 */
package com.yandex.datasync.internal.database.sql.a;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.text.TextUtils;

import com.yandex.datasync.Datatype;
import com.yandex.datasync.internal.model.FieldChangeType;

/**
 * Reads value rows: type, value, change type and list positions.
 */
public class FieldValueCursor extends CursorWrapper {

    private final int rowId;
    private final int valueType;
    private final int value;
    private final int changeType;
    private final int listPosition;
    private final int listPositionOriginal;

    public FieldValueCursor(Cursor cursor) {
        super(cursor);
        rowId = cursor.getColumnIndex("_id");
        valueType = cursor.getColumnIndex("type");
        value = cursor.getColumnIndex("value");
        changeType = cursor.getColumnIndex("internal_change_type");
        listPosition = cursor.getColumnIndex("list_position");
        listPositionOriginal = cursor.getColumnIndex("list_position_original");
    }


    public long getRowId() {
        return getLong(rowId);
    }


    /**
     * There is no null guard here, unlike RecordFieldValueCursor. A SQL NULL type reaches
     * Datatype.valueOf(null), which throws NullPointerException.
     */
    public Datatype getValueType() {
        return Datatype.valueOf(getString(valueType));
    }


    public String getValue() {
        return getString(value);
    }

    /**
     * Null or empty text gives null. Any other text must be a FieldChangeType constant name.
     */
    public FieldChangeType getChangeType() {
        String result = getString(changeType);
        return TextUtils.isEmpty(result) ? null : FieldChangeType.valueOf(result);
    }


    public int getListPosition() {
        return getInt(listPosition);
    }

    /**
     * Reads list_position_original, the second position column kept beside list_position on each
     * value row.
     */
    public int getListPositionOriginal() {
        return getInt(listPositionOriginal);
    }
}
