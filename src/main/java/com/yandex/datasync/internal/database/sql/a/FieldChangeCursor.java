/*
 * Reads field change rows, giving each row's id, field id and change type. Column indexes are
 * looked up by name once in the constructor.
 */
package com.yandex.datasync.internal.database.sql.a;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.text.TextUtils;

import com.yandex.datasync.internal.model.FieldChangeType;

public class FieldChangeCursor extends CursorWrapper {

    private final int rowId;
    private final int fieldId;
    private final int collectionId;
    private final int recordId;
    private final int changeType;

    public FieldChangeCursor(Cursor cursor) {
        super(cursor);
        rowId = cursor.getColumnIndex("_id");
        fieldId = cursor.getColumnIndex("field_id");
        collectionId = cursor.getColumnIndex("collection_id");
        recordId = cursor.getColumnIndex("record_id");
        changeType = cursor.getColumnIndex("internal_change_type");
    }


    public String getFieldId() {
        return getString(fieldId);
    }


    public long getRowId() {
        return getLong(rowId);
    }

    /**
     * Null or empty text gives null. Otherwise the text must match a FieldChangeType constant name
     * exactly, or valueOf throws IllegalArgumentException.
     */
    public FieldChangeType getChangeType() {
        String result = getString(changeType);
        return TextUtils.isEmpty(result) ? null : FieldChangeType.valueOf(result);
    }
}
