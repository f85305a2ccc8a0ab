/*
 * Reads rows of a query in which every column is prefixed by its source: record_, field_ or
 * value_. One row carries a record, one of its fields and one value together. For example,
 * "record__id" is the record's _id column behind the "record_" prefix. Indexes are resolved once
 * in the constructor. Getters read the current row through them.
 */
package com.yandex.datasync.internal.database.sql.a;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.text.TextUtils;

import com.yandex.datasync.Datatype;
import com.yandex.datasync.internal.model.FieldChangeType;

public class RecordFieldValueCursor extends CursorWrapper {

    private final int recordRowId;
    private final int recordId;
    private final int recordCollectionId;
    private final int recordChangeType;
    private final int recordRevision;
    private final int fieldId;
    private final int fieldRowId;
    private final int valueRowId;
    private final int valueType;
    private final int valueParentId;
    private final int valueValue;
    private final int valueChangeType;
    private final int valueListPosition;
    private final int valueListPositionOriginal;

    public RecordFieldValueCursor(Cursor cursor) {
        super(cursor);
        // The double underscore comes from the "record_" prefix followed by the "_id" column name.
        // "field__id" and "value__id" follow the same rule.
        recordRowId = getColumnIndex("record__id");
        recordId = getColumnIndex("record_record_id");
        recordCollectionId = getColumnIndex("record_collection_id");
        recordChangeType = getColumnIndex("record_internal_change_type");
        recordRevision = getColumnIndex("record_revision");
        fieldId = getColumnIndex("field_field_id");
        fieldRowId = getColumnIndex("field__id");
        valueRowId = getColumnIndex("value__id");
        valueType = getColumnIndex("value_type");
        valueParentId = getColumnIndex("value_parent_id");
        valueValue = getColumnIndex("value_value");
        valueChangeType = getColumnIndex("value_internal_change_type");
        valueListPosition = getColumnIndex("value_list_position");
        valueListPositionOriginal = getColumnIndex("value_list_position_original");
    }


    public String getRecordId() {
        return getString(recordId);
    }


    /**
     * The record and field row ids are read as text here, while getValueRowId and getValueParentId
     * read row ids as long.
     */
    public String getRecordRowId() {
        return getString(recordRowId);
    }


    public String getRecordCollectionId() {
        return getString(recordCollectionId);
    }


    public long getRecordRevision() {
        return getLong(recordRevision);
    }


    public String getFieldId() {
        return getString(fieldId);
    }


    public String getFieldRowId() {
        return getString(fieldRowId);
    }


    public int getValueListPosition() {
        return getInt(valueListPosition);
    }

    public int getValueListPositionOriginal() {
        return getInt(valueListPositionOriginal);
    }

    public long getValueRowId() {
        return getLong(valueRowId);
    }

    /**
     * Reads value_parent_id as a long, separate from the field row id returned by getFieldRowId.
     */
    public long getValueParentId() {
        return getLong(valueParentId);
    }


    public String getValueValue() {
        return getString(valueValue);
    }

    /**
     * A SQL NULL type yields Datatype.NULL instead of throwing. Any non-null text must match a
     * Datatype constant name, or valueOf throws IllegalArgumentException.
     */
    public Datatype getValueType() {
        String type = getString(valueType);
        return type == null ? Datatype.NULL : Datatype.valueOf(type);
    }

    /**
     * Null or empty text gives null. Otherwise the text must be a FieldChangeType constant name.
     */
    public FieldChangeType getValueChangeType() {
        String result = getString(valueChangeType);
        return TextUtils.isEmpty(result) ? null : FieldChangeType.valueOf(result);
    }
}
