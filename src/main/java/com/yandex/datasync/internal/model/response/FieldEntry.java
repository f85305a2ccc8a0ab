/*
 * Pairs a field id with a FieldValue; the id is fixed once the object is built, while the value
 * can be set later.
 */
package com.yandex.datasync.internal.model.response;

import com.squareup.moshi.Json;
import com.yandex.datasync.internal.model.FieldValue;

/**
 * One field of a record: its id and its value.
 */
public class FieldEntry {

    @Json(name = "field_id")
    private String fieldId;

    @Json(name = "value")
    private FieldValue value;

    public FieldEntry() {
    }

    /**
     * The value stays null until setValue is called.
     */
    public FieldEntry(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public FieldValue getValue() {
        return value;
    }

    public void setValue(FieldValue value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // The value is printed through its own toString.
        return "FieldEntry{" +
                "fieldId='" + fieldId + '\'' +
                ", value=" + value +
                '}';
    }
}
