/*
 * Describes a change to one record of a collection and is mapped to JSON by Moshi. It carries the
 * record id, the collection id, the change type and the list of field changes.
 */
package com.yandex.datasync.internal.model;

import com.squareup.moshi.Json;
import com.yandex.datasync.internal.database.sql.a.RecordCursor;

import java.util.Collections;
import java.util.List;

public class RecordChange {

    @Json(name = "record_id")
    private String recordId;

    @Json(name = "collection_id")
    private String collectionId;

    @Json(name = "change_type")
    private RecordChangeType changeType;

    @Json(name = "changes")
    private List<FieldChange> changes;

    public RecordChange() {
    }

    public RecordChange(RecordCursor recordCursor) {
        // The cursor supplies only the ids and the change type; changes stay null until set.
        this.recordId = recordCursor.getRecordId();
        this.collectionId = recordCursor.getCollectionId();
        this.changeType = recordCursor.getChangeType();
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public RecordChangeType getChangeType() {
        return changeType;
    }

    public void setChangeType(RecordChangeType changeType) {
        this.changeType = changeType;
    }

    public List<FieldChange> getChanges() {
        // A null list is replaced by Collections.emptyList(), which is immutable, so adding to the
        // result throws UnsupportedOperationException unless a list was set.
        if (changes == null) {
            changes = Collections.emptyList();
        }
        return changes;
    }

    public void setChanges(List<FieldChange> changes) {
        this.changes = changes;
    }
}
