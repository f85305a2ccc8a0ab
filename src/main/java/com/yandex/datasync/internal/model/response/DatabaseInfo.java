/*
 * Describes one database, either parsed by Moshi from a reply or read from a local row through
 * DatabaseInfoCursor. Only the @Json fields take part in JSON. Moshi skips the transient fields,
 * which are filled by the cursor constructor or by setters. Revision and fullSnapshot are the only
 * fields with setters.
 */
package com.yandex.datasync.internal.model.response;

import com.squareup.moshi.Json;
import com.yandex.datasync.internal.database.sql.a.DatabaseInfoCursor;
import com.yandex.datasync.internal.model.DatabaseChangeType;

/**
 * A database as the server describes it, and as its row in the local "databases" table keeps it.
 * fullSnapshot and changeType are local state only.
 */
public class DatabaseInfo {

    @Json(name = "records_count")
    private int recordsCount;

    @Json(name = "created")
    private String created;

    @Json(name = "modified")
    private String modified;

    @Json(name = "database_id")
    private String databaseId;

    @Json(name = "title")
    private String title;

    @Json(name = "size")
    private long size;

    @Json(name = "revision")
    private long revision;

    /**
     * Moshi leaves transient fields at their defaults when parsing, so this is false there.
     */
    private transient boolean fullSnapshot;

    /**
     * Taken from the cursor's getSynced value; an instance parsed from JSON has null here.
     */
    private transient DatabaseChangeType changeType;

    private transient long syncVersion;

    private transient String owner;

    public DatabaseInfo() {
    }

    /**
     * Copies every value the cursor exposes; syncVersion and owner are not among them and stay 0
     * and null.
     */
    public DatabaseInfo(DatabaseInfoCursor cursor) {
        this.recordsCount = cursor.getRecordsCount();
        this.created = cursor.getCreated();
        this.modified = cursor.getModified();
        this.databaseId = cursor.getDatabaseId();
        this.title = cursor.getTitle();
        this.size = cursor.getSize();
        this.revision = cursor.getRevision();
        this.fullSnapshot = cursor.isFullSnapshot();
        this.changeType = cursor.getSynced();
    }

    public int getRecordsCount() {
        return recordsCount;
    }

    public String getCreated() {
        return created;
    }

    public String getModified() {
        return modified;
    }

    public String getDatabaseId() {
        return databaseId;
    }

    public String getTitle() {
        return title;
    }

    public long getSize() {
        return size;
    }

    public long getRevision() {
        return revision;
    }

    /**
     * The revision is the only server value that can change after construction, on both parsed and
     * cursor-built instances.
     */
    public void setRevision(long revision) {
        this.revision = revision;
    }

    public boolean isFullSnapshot() {
        return fullSnapshot;
    }

    public void setFullSnapshot(boolean fullSnapshot) {
        this.fullSnapshot = fullSnapshot;
    }

    /**
     * The server's last modification time of the database.
     */
    public String getTimestamp() {
        // Returns the same value as getModified; no separate timestamp field exists.
        return modified;
    }

    public long getSyncVersion() {
        return syncVersion;
    }

    public String getOwner() {
        return owner;
    }

    public DatabaseChangeType getChangeType() {
        return changeType;
    }

    @Override
    public String toString() {
        // Title, dates, size, syncVersion and owner are left out.
        return "DatabaseInfo{" +
                "databaseId='" + databaseId + '\'' +
                ", revision=" + revision +
                ", recordsCount=" + recordsCount +
                ", fullSnapshot=" + fullSnapshot +
                ", changeType=" + changeType +
                '}';
    }
}
