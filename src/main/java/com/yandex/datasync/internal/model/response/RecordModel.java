/*
 * Moshi-bound record of a snapshot, holding its record id, collection id, revision and field
 * entries from the matching JSON members. The no-argument constructor serves deserialization,
 * while the four-argument one builds a record directly.
 */
package com.yandex.datasync.internal.model.response;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * A record of a snapshot: its collection, id, revision and fields.
 */
public class RecordModel {

    @Json(name = "record_id")
    private String recordId;

    @Json(name = "collection_id")
    private String collectionId;

    @Json(name = "fields")
    private List<FieldEntry> fields;

    /**
     * A primitive long, so it reads 0 when nothing has set it.
     */
    @Json(name = "revision")
    private long revision;

    public RecordModel() {
    }

    public RecordModel(String recordId, String collectionId, List<FieldEntry> fields, long revision) {
        this.recordId = recordId;
        this.collectionId = collectionId;
        this.fields = fields;
        this.revision = revision;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    /**
     * Never returns null: a missing "fields" member becomes a new empty list, kept in the field so
     * later additions stay in the record.
     */
    public List<FieldEntry> getFields() {
        if (fields == null) {
            fields = new ArrayList<>();
        }
        return fields;
    }

    public long getRevision() {
        return revision;
    }

    /**
     * Prints the raw fields value, so a record whose fields were never read shows null.
     */
    @Override
    public String toString() {
        return "RecordModel{" +
                "recordId='" + recordId + '\'' +
                ", collectionId='" + collectionId + '\'' +
                ", revision=" + revision +
                ", fields=" + fields +
                '}';
    }
}
