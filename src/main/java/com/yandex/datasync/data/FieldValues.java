/*
 * Exposes the elements of one list-valued field as an indexed sequence, keeping the ids and
 * helpers of the field that owns it. Each element request wraps the stored element model in a new
 * FieldValue carrying the same ids, so every element reports its parent field's location.
 */
package com.yandex.datasync.data;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.operation.OperationExecutor;

import java.util.List;

public class FieldValues {

    private final YDSContext context;
    private final DatabaseHelper database;
    private final String databaseId;
    private final String collectionId;
    private final String recordId;
    private final String fieldId;
    private final OperationExecutor syncState;

    private final List<com.yandex.datasync.internal.model.FieldValue> values;

    public FieldValues(DatabaseHelper database,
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
        this.recordId = recordId;
        this.fieldId = fieldId;
        this.syncState = syncState;
        // Only the model's list entries are kept; the model itself is not stored.
        this.values = model.getListValues();
    }

    public int getSize() {
        return this.values.size();
    }

    /**
     * A new wrapper is built on every call; an index outside 0..getSize()-1 fails in List.get.
     */
    public FieldValue getValue(int i) {
        return new com.yandex.datasync.data.FieldValue(
                this.database,
                this.context,
                this.databaseId,
                this.collectionId,
                this.recordId,
                this.fieldId,
                this.syncState,
                this.values.get(i)
        );
    }

    @Override
    public String toString() {
        return "ValuesList{" +
                "valueList=" + values +
                '}';
    }
}
