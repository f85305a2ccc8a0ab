/*
 * Looks up, checks and deletes records in one database's record table. Lookups go through a
 * SnapshotRepository, which builds a RecordList from the rows that match a selection over its
 * record_-prefixed columns. Existence checks and deletes query the record table directly, each
 * delete inside its own transaction.
 */
package com.yandex.datasync.internal.database.changes;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.sql.DatabaseWrapper;
import com.yandex.datasync.internal.database.sql.a.RecordCursor;
import com.yandex.datasync.internal.model.response.RecordList;
import com.yandex.datasync.internal.util.QueryArgs;

/**
 * Allows to work with records
 */
public class RecordStore extends AbstractDatabaseAccess<String> {

    /**
     * Reads go through a repository built from the helper, context and database id.
     */
    private final SnapshotRepository reader;

    public RecordStore(final DatabaseHelper databaseHelper,
                       final YDSContext context,
                       final String databaseId) {
        super(databaseHelper.getRecordDatabase(context, databaseId));
        this.reader = new SnapshotRepository(databaseHelper, context, databaseId);
    }

    /**
     * Wraps whatever readRecords returns for the selection in a new RecordList, so a query that
     * matches nothing still returns a list object.
     */
    private RecordList queryRecords(final String selection, final String[] selectionArgs) {
        final RecordList list = new RecordList();
        list.setRecords(reader.readRecords(selection, selectionArgs));
        return list;
    }

    /**
     * Matches on both collection and record id, so a record id that is reused in another
     * collection is not returned.
     */
    public RecordList findRecord(final String collectionId, final String recordId)
            throws BaseException {

        return queryRecords("record_collection_id =?  AND record_record_id =? ",
                QueryArgs.of(collectionId, recordId));

    }

    /**
     * Removes the record rows with the given record id in one transaction; their fields go with
     * them through the record table's delete trigger.
     */
    public void deleteRecord(final String recordId) {
        final DatabaseWrapper database = getDatabase();
        database.beginTransaction();
        try {
            // Only record_id is matched, so rows with this id are removed from every collection at
            // once.
            database.delete("record", "record_id=?", QueryArgs.of(recordId));
            database.markTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public RecordList findCollectionRecords(final String collectionId) throws BaseException {
        return queryRecords("record_collection_id =? ", QueryArgs.of(collectionId));
    }

    /**
     * Reports whether at least one record row exists for the collection, using only the cursor's
     * first row; the try block closes the cursor.
     */
    public boolean hasRecords(final String collectionId) {
        final String[] selectionArgs = QueryArgs.of(collectionId);
        final String selection = "collection_id=?";

        try (final RecordCursor cursor = new RecordCursor(
                getDatabase().query("record", selection, selectionArgs))) {
            return cursor.moveToFirst();
        }
    }

    /**
     * Removes every record row of the collection in one statement, inside a transaction that is
     * begun, marked successful and ended here.
     */
    public void deleteCollection(final String collectionId) {
        final String selection = "collection_id=?";
        final String[] selectionArgs = QueryArgs.of(collectionId);
        final DatabaseWrapper database = getDatabase();
        database.beginTransaction();
        database.delete("record", selection, selectionArgs);
        database.markTransactionSuccessful();
        database.endTransaction();
    }

}
