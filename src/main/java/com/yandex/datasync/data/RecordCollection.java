/*
 * Presents one collection of a snapshot as a map from record id to record model, plus the ids and
 * helpers passed on to each Record it builds. Records are wrapped lazily, one new Record per
 * getRecord call. getEditor hands out a CollectionEditor for the same database and collection.
 */
package com.yandex.datasync.data;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.editor.CollectionEditor;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.model.response.RecordModel;
import com.yandex.datasync.internal.operation.OperationExecutor;

import java.util.Map;
import java.util.Set;

public class RecordCollection {

    private final YDSContext context;
    private final DatabaseHelper database;
    private final String databaseId;
    private final String collectionId;
    private final OperationExecutor syncState;
    private final Map<String, RecordModel> records;

    public RecordCollection(DatabaseHelper database, YDSContext context, String databaseId, String collectionId, OperationExecutor syncState, Map<String, RecordModel> records) {
        this.database = database;
        this.context = context;
        this.databaseId = databaseId;
        this.syncState = syncState;
        this.collectionId = collectionId;
        this.records = records;
    }

    private Record createRecord(String recordId, RecordModel recordModel) {
        return new Record(this.database, this.context, this.databaseId, this.collectionId, recordId, this.syncState, recordModel);
    }

    public String getCollectionId() {
        return collectionId;
    }

    public boolean hasRecord(String recordId) { return records.containsKey(recordId); }

    /**
     * Precondition: the id must be present (see hasRecord), because the Record constructor reads
     * the revision and fields from the model it receives.
     */
    public Record getRecord(String recordId) {
        return createRecord(recordId, records.get(recordId));
    }

    /**
     * Copies the current keys into a new array, in the map's iteration order.
     */
    public String[] getRecordIds() {
        Set<String> keys = records.keySet();
        return keys.toArray(new String[keys.size()]);
    }

    /**
     * The editor receives the database, context and ids only, not the sync executor or the record
     * models.
     */
    public CollectionEditor getEditor() {
        return new CollectionEditor(this.database, this.context, this.databaseId, this.collectionId);
    }

    @Override
    public String toString() {
        return "Collection{" +
                "databaseId='" + databaseId + '\'' +
                ", records=" + records +
                ", collectionId='" + collectionId + '\'' +
                '}';
    }
}
