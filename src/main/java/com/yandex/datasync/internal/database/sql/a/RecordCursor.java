/*
 * Reads record rows, giving each row's record id, collection id and change type. Column indexes
 * are looked up by name once per cursor.
 */
package com.yandex.datasync.internal.database.sql.a;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.text.TextUtils;

import com.yandex.datasync.internal.model.RecordChangeType;

public class RecordCursor extends CursorWrapper {

    /**
     * Field initializers run right after super(cursor) returns, so these lookups already go
     * through the wrapped cursor.
     */
    private final int rowId = getColumnIndex("_id");
    private final int recordId = getColumnIndex("record_id");
    private final int collectionId = getColumnIndex("collection_id");
    private final int revision = getColumnIndex("revision");
    private final int changeType = getColumnIndex("internal_change_type");

    public RecordCursor(Cursor cursor) {
        super(cursor);
    }

    public String getRecordId() {
        return getString(recordId);
    }

    public String getCollectionId() {
        return getString(collectionId);
    }

    /**
     * Null or empty text gives null. Otherwise the text must be a RecordChangeType constant name.
     */
    public RecordChangeType getChangeType() {
        String result = getString(changeType);
        return TextUtils.isEmpty(result) ? null : RecordChangeType.valueOf(result);
    }
}
