/*
 * Reads and writes rows of the databases table, one row per database id, converting them to and
 * from DatabaseInfo objects. saveDatabase first looks the id up through getDatabase to choose
 * between inserting a new row and updating the existing one. It then does the write inside a
 * transaction begun and finished here.
 */
package com.yandex.datasync.internal.database.changes;

import android.content.ContentValues;
import android.text.TextUtils;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.sql.DatabaseWrapper;
import com.yandex.datasync.internal.database.sql.a.DatabaseInfoCursor;
import com.yandex.datasync.internal.model.response.DatabaseInfo;

public class DatabaseStore extends AbstractDatabaseAccess<Object> {

    public DatabaseStore(final DatabaseHelper helper, final YDSContext context) {
        super(helper.getContextDatabase(context));
    }

    public DatabaseStore(final DatabaseWrapper database) {
        super(database);
    }

    /**
     * Returns only the first matching row, or null when no row has this id; try-with-resources
     * closes the cursor on either path.
     */
    public DatabaseInfo getDatabase(final String databaseId) {

        final String selection = "database_id = ? ";
        final String[] selectionArgs = new String[]{databaseId};

        try (final DatabaseInfoCursor cursor = new DatabaseInfoCursor(
                queryWhere("databases", selection, selectionArgs))) {
            return cursor.moveToFirst() ? new DatabaseInfo(cursor) : null;
        }
    }

    public void saveDatabase(final DatabaseInfo database) {
        final String id = database.getDatabaseId();
        // A database with a null or empty id is dropped without writing anything, so every stored
        // row has a non-empty database_id.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // The lookup runs before the transaction begins. A null result means the id is new and the
        // row is inserted; otherwise all eight columns of the existing row, database_id included,
        // are overwritten with the given values.
        final DatabaseInfo oldDatabase = getDatabase(id);
        final ContentValues cv = new ContentValues();
        cv.put("records_count", database.getRecordsCount());
        cv.put("created", database.getCreated());
        cv.put("modified", database.getModified());
        cv.put("database_id", database.getDatabaseId());
        cv.put("title", database.getTitle());
        cv.put("size", database.getSize());
        cv.put("revision", database.getRevision());
        cv.put("full_snapshot", database.isFullSnapshot());
        beginTransaction();
        if (oldDatabase == null) {
            insert("databases", cv);
        } else {
            final String selection = "database_id =? ";
            final String[] selectionArgs = new String[]{id};
            update("databases", cv, selection, selectionArgs);
        }
        finishTransaction(true);
    }

}
