/*
 * Holds one record's fields, copied out of a response model into a map keyed by field id when the
 * record is built, together with the record's revision. It also keeps the ids and helpers needed
 * to wrap field values. Lookups use only that map, and getField wraps the raw model value in a
 * public FieldValue that carries this record's location.
 */
package com.yandex.datasync.data;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.model.FieldValue;
import com.yandex.datasync.internal.model.response.FieldEntry;
import com.yandex.datasync.internal.model.response.RecordModel;
import com.yandex.datasync.internal.operation.OperationExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Record data object.
 */
public class Record {

    private final YDSContext context;
    private final DatabaseHelper database;
    private final String databaseId;
    private final String collectionId;
    private final String recordId;
    private final OperationExecutor syncState;
    private final long revision;
    /**
     * Keyed by field id; it holds the internal value models, not public wrappers.
     */
    private final Map<String, FieldValue> fields;

    public Record(DatabaseHelper database, YDSContext context, String databaseId, String collectionId, String recordId, OperationExecutor syncState, RecordModel r) {
        this.database = database;
        this.context = context;
        this.databaseId = databaseId;
        this.collectionId = collectionId;
        this.recordId = recordId;
        this.syncState = syncState;
        this.revision = r.getRevision();
        fields = new HashMap<String, FieldValue>();
        loadValues(r);
    }

    private void loadValues(RecordModel r) {
        // If two entries share a field id, the later one in getFields order replaces the earlier
        // in the map.
        for (FieldEntry entry : r.getFields()) {
            this.fields.put(entry.getFieldId(), entry.getValue());
        }
    }

    public long getRevision() {
        return revision;
    }

    public boolean hasField(String fieldId) {
        return this.fields.containsKey(fieldId);
    }

    /**
     * Returns null for an absent field id; otherwise a fresh wrapper is built on every call.
     */
    public com.yandex.datasync.data.FieldValue getField(String fieldId) {
        FieldValue v = null;
        if (this.fields.containsKey(fieldId)) {
            v = this.fields.get(fieldId);
        } else {
            return null;
        }

        return new com.yandex.datasync.data.FieldValue(this.database, this.context, this.databaseId, this.collectionId, this.recordId, fieldId, this.syncState, v);
    }

    public String getRecordId() {
        return recordId;
    }

    @Override
    public String toString() {
        return "Record{" +
                "valuesMap=" + fields +
                ", collectionId='" + collectionId + '\'' +
                ", recordId='" + recordId + '\'' +
                '}';
    }

}
