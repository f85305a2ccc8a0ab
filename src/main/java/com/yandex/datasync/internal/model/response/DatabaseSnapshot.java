/*
 * Moshi-bound snapshot holding a revision, a record count and a RecordList. Timestamp, syncVersion
 * and owner are transient, so Moshi neither reads nor writes them, and only their setters fill
 * them. With the setters a snapshot can be assembled locally as well as parsed.
 */
package com.yandex.datasync.internal.model.response;

import com.squareup.moshi.Json;

/**
 * A snapshot of a database: its revision and its records. timestamp, syncVersion and owner are
 * filled in from the local database row.
 */
public class DatabaseSnapshot {

    @Json(name = "revision")
    private long revision;

    /**
     * Mapped from "records_count"; it has a setter but no getter.
     */
    @Json(name = "records_count")
    private int recordCount;

    @Json(name = "records")
    private RecordList records;

    private transient String timestamp;

    private transient long syncVersion;

    private transient String owner;

    public long getRevision() {
        return revision;
    }

    public void setRevision(long revision) {
        this.revision = revision;
    }

    public RecordList getRecords() {
        return records;
    }

    public void setRecords(RecordList records) {
        this.records = records;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSyncVersion(long syncVersion) {
        this.syncVersion = syncVersion;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Override
    public String toString() {
        // The transient fields are not printed.
        return "DatabaseSnapshot{" +
                "revision=" + revision +
                ", recordCount=" + recordCount +
                ", records=" + records +
                '}';
    }
}
