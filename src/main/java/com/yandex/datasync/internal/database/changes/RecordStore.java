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
     * Reads go through a repository built from the helper, context and database id, while writes
     * go through one bound to this store's own record database.
     */
    private final SnapshotRepository reader;
    private final SnapshotRepository writer = new SnapshotRepository(getDatabase());

    public RecordStore(final DatabaseHelper databaseHelper,
                       final YDSContext context,
                       final String databaseId) {
        // Binds this store to the per-database record database, so every query and delete here
        // stays scoped to one database id.
        super(databaseHelper.getRecordDatabase(context, databaseId));
        this.reader = new SnapshotRepository(databaseHelper, context, databaseId);
    }

    /**
     * Wraps the matching rows in a RecordList so callers get the same response type the network
     * model uses.
     */
    private RecordList queryRecords(final String selection, final String[] selectionArgs) {
        final RecordList list = new RecordList();
        list.setRecords(reader.readRecords(selection, selectionArgs));
        return list;
    }

    public RecordList findRecord(final String collectionId, final String recordId)
            throws BaseException {

        // Matches on both collection and record id, so the list holds at most the rows of that one
        // record within that collection.
        return queryRecords("record_collection_id =?  AND record_record_id =? ",
                QueryArgs.of(collectionId, recordId));

    }

    /**
     * Loads the collection under the given id and writes its records back inside one transaction.
     * If the load throws or yields null records, nothing is written.
     */
    public void deleteRecord(final String recordId) {
        try {
            final RecordList records = reader.loadCollection(recordId).getRecords();
            if (records != null) {
                final DatabaseWrapper database = getDatabase();
                // The transaction makes the batch of record writes land together. Without
                // markTransactionSuccessful the batch would be rolled back on endTransaction.
                database.beginTransaction();
                try {
                    writer.saveRecords(records);
                    database.markTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        } catch (BaseException ignored) {
            // nothing is saved when the collection cannot be loaded
        }
    }

    /**
     * Returns every stored record of the collection. The list is empty, not null, when nothing
     * matches.
     */
    public RecordList findCollectionRecords(final String collectionId) throws BaseException {
        return queryRecords("record_collection_id =? ", QueryArgs.of(collectionId));
    }

    /**
     * Returns true as soon as one matching row exists. The cursor is closed by try-with-resources
     * even on that early return.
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
     * Removes all record rows of the collection in one transaction. An unknown id deletes nothing
     * and still commits.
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
