/*
 * Turns a database snapshot response into a two-level index, from collection id to record id to
 * record model. The index is built once in the constructor, along with the snapshot's revision.
 * getCollection then hands one inner map, with the shared database helper, context and sync
 * executor, to a RecordCollection, so a collection is found without scanning the record list
 * again.
 */
package com.yandex.datasync.data;

import android.content.res.Resources;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;
import com.yandex.datasync.internal.model.response.RecordList;
import com.yandex.datasync.internal.model.response.RecordModel;
import com.yandex.datasync.internal.operation.OperationExecutor;

import java.util.HashMap;
import java.util.Map;

public class Snapshot {
    private final YDSContext context;
    private final DatabaseHelper database;
    private final String databaseId;
    private final long revision;
    private final OperationExecutor syncState;
    private final Map<String, Map<String, RecordModel>> collections;

    public Snapshot(DatabaseHelper database,
                    YDSContext context,
                    String databaseId,
                    OperationExecutor syncState,
                    DatabaseSnapshot model) {
        this.database = database;
        this.context = context;
        this.databaseId = databaseId;
        this.syncState = syncState;
        this.collections = new HashMap<String, Map<String, RecordModel>>();
        loadCollections(model);
        this.revision = model.getRevision();
    }

    // Groups the snapshot's records by collection id, then by record id.
    private void loadCollections(DatabaseSnapshot model) {
        RecordList list = model.getRecords();
        // A snapshot with no record list leaves the index empty, so every later getCollection call
        // throws.
        if (list != null) {
            for (RecordModel r : list.getRecords()) {
                String collectionId = r.getCollectionId();
                String recordId = r.getRecordId();

                // The inner map is created on the first record seen for each collection; a
                // repeated record id within one collection keeps the last record seen.
                if (!this.collections.containsKey(collectionId)) {
                    this.collections.put(collectionId, new HashMap<String, RecordModel>());
                }
                this.collections.get(collectionId).put(recordId, r);
            }
        }
    }

    public RecordCollection getCollection(String collectionId) {
        // An unknown collection id throws Android's Resources.NotFoundException instead of
        // returning null.
        if (!collections.containsKey(collectionId)) throw new Resources.NotFoundException();
        // The RecordCollection receives this inner map itself, so it reads the snapshot's own
        // index.
        return new RecordCollection(
                this.database,
                this.context,
                this.databaseId,
                collectionId,
                this.syncState,
                collections.get(collectionId));
    }

    @Override
    public String toString() {
        return "Snapshot{" +
                "databaseId='" + databaseId + '\'' +
                ", collections=" + collections +
                ", revision=" + revision +
                '}';
    }
}
