/*
 * Queues record deletions for one collection in memory. On commit it hands a copy of the queue to
 * ChangeStorage for that database and clears it, so the same editor can collect a further batch.
 */
package com.yandex.datasync.editor;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.changes.ChangeStorage;
import com.yandex.datasync.internal.model.RecordChange;
import com.yandex.datasync.internal.model.RecordChangeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Local edits of one collection. commit() stores them as pending changes, which the next sync of
 * the database sends to the server.
 */
public class CollectionEditor {

    private final DatabaseHelper database;
    private final YDSContext context;
    private final String databaseId;
    private final String collectionId;
    private final List<RecordChange> changes = new ArrayList<>();

    public CollectionEditor(DatabaseHelper database, YDSContext context, String databaseId,
                            String collectionId) {
        this.database = database;
        this.context = context;
        this.databaseId = databaseId;
        this.collectionId = collectionId;
    }

    /**
     * Only queues the change; nothing is stored until commit, and removing one record twice queues
     * two changes.
     */
    public CollectionEditor removeRecord(String recordId) {
        RecordChange change = new RecordChange();
        change.setCollectionId(collectionId);
        change.setRecordId(recordId);
        change.setChangeType(RecordChangeType.DELETE);
        changes.add(change);
        return this;
    }

    public void commit() {
        // A copy is passed so that clearing the list afterwards cannot alter what was handed over;
        // an empty queue is still passed on.
        new ChangeStorage(database, context, databaseId).saveChanges(new ArrayList<>(changes));
        changes.clear();
    }
}
