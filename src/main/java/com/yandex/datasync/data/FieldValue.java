/*
 * Wraps one field's internal value model together with the ids that locate it (database,
 * collection, record, field) and the helpers it was built with. The getters convert the model's
 * contents to Java types on demand, and nothing is cached, so each call reads the model again.
 * getFieldValues hands the same ids, helpers and model to FieldValues, which reads the model's
 * list entries and wraps each one back into this class.
 */
package com.yandex.datasync.data;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.operation.OperationExecutor;
import com.yandex.datasync.internal.util.DateParser;

import java.util.Date;

public class FieldValue {

    private final YDSContext context;
    private final DatabaseHelper database;
    private final String databaseId;
    private final String collectionId;
    private final String fieldId;
    private final String recordId;
    private final OperationExecutor syncState;

    private com.yandex.datasync.internal.model.FieldValue model;

    public FieldValue(DatabaseHelper database,
                      YDSContext context,
                      String databaseId,
                      String collectionId,
                      String recordId,
                      String fieldId,
                      OperationExecutor syncState,
                      com.yandex.datasync.internal.model.FieldValue model) {
        this.database = database;
        this.context = context;
        this.databaseId = databaseId;
        this.collectionId = collectionId;
        this.fieldId = fieldId;
        this.recordId = recordId;
        this.syncState = syncState;
        this.model = model;
    }

    public com.yandex.datasync.internal.model.FieldValue getModel() {
        return model;
    }

    public String getStringValue() {
        return this.model.getStringValue();
    }

    public Date getDateValue() {
        // A null datetime string yields null without reaching DateParser; any other string is
        // parsed again on every call.
        String d = this.model.getDatetimeValue();
        return d == null ? null : DateParser.parse(d);
    }

    /**
     * Returns an int, so the model's 64-bit integer value is narrowed to that type.
     */
    public int getIntValue() {
        return (int) this.model.getIntegerValue();
    }

    /**
     * Passes this field's own ids, so every element wrapped by the list view reports the same
     * collection, record and field as this value.
     */
    public FieldValues getFieldValues() {
        return new FieldValues(
                this.database,
                this.context,
                this.databaseId,
                this.collectionId,
                this.recordId,
                this.fieldId,
                this.syncState,
                this.model);
    }

    @Override
    public String toString() {
        // Shows the location ids and the model's own toString, not a converted value.
        return "Value{" +
                "collectionId='" + collectionId + '\'' +
                ", recordId='" + recordId + '\'' +
                ", fieldId='" + fieldId + '\'' +
                ", value=" + model +
                '}';
    }
}
