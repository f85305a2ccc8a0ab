/*
 * Reads rows describing a database by column name. Each name is resolved to an index once in the
 * constructor, so the getters only read the current row. Callers must first move the cursor to a
 * row, as with any Cursor.
 */
package com.yandex.datasync.internal.database.sql.a;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.text.TextUtils;

import com.yandex.datasync.internal.model.DatabaseChangeType;

public class DatabaseInfoCursor extends CursorWrapper {

    private final int recordsCount;
    private final int created;
    private final int modified;
    private final int databaseId;
    private final int title;
    private final int size;
    private final int revision;
    private final int synced;
    private final int fullSnapshot;

    public DatabaseInfoCursor(Cursor cursor) {
        super(cursor);
        // getColumnIndex gives -1 for a column the query did not select. The matching getter then
        // reads index -1.
        recordsCount = cursor.getColumnIndex("records_count");
        created = cursor.getColumnIndex("created");
        modified = cursor.getColumnIndex("modified");
        databaseId = cursor.getColumnIndex("database_id");
        title = cursor.getColumnIndex("title");
        size = cursor.getColumnIndex("size");
        revision = cursor.getColumnIndex("revision");
        synced = cursor.getColumnIndex("synced");
        fullSnapshot = cursor.getColumnIndex("full_snapshot");
    }


    public int getRecordsCount() {
        return getInt(recordsCount);
    }


    public String getCreated() {
        return getString(created);
    }


    public String getModified() {
        return getString(modified);
    }


    public String getDatabaseId() {
        return getString(databaseId);
    }


    public String getTitle() {
        return getString(title);
    }


    public long getSize() {
        return getLong(size);
    }


    public long getRevision() {
        return getLong(revision);
    }


    /**
     * Only a stored 1 counts as true. Any other number reads as false.
     */
    public boolean isFullSnapshot() {
        return getInt(fullSnapshot) == 1;
    }

    /**
     * Null or empty text gives null. Any other text must match a DatabaseChangeType constant name
     * exactly, or valueOf throws IllegalArgumentException.
     */
    public DatabaseChangeType getSynced() {
        String result = getString(synced);
        return TextUtils.isEmpty(result) ? null : DatabaseChangeType.valueOf(result);
    }
}
