/*
 * Removes the rows of one collection from the database's record store inside a transaction, then
 * tells the listener the collection was reset.
 */
package com.yandex.datasync.internal.operation.storage;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.sql.DatabaseWrapper;
import com.yandex.datasync.internal.listener.OperationListener;
import com.yandex.datasync.internal.operation.Operation;

/**
 * Deletes all local records of the collection
 */
public class ResetCollectionOperation implements Operation {
    private final YDSContext databaseContext;
    private final String databaseId;
    private final String collectionId;
    private final DatabaseHelper database;
    private final OperationListener listener;

    public ResetCollectionOperation(YDSContext databaseContext,
                                    String databaseId,
                                    String collectionId,
                                    DatabaseHelper database,
                                    OperationListener listener) {
        this.databaseContext = databaseContext;
        this.databaseId = databaseId;
        this.collectionId = collectionId;
        this.database = database;
        this.listener = listener;
    }

    @Override
    public void execute() {
        // The record store is chosen by context and database id, so the delete touches only this
        // database's records.
        DatabaseWrapper wrap = database.getRecordDatabase(databaseContext, databaseId);

        final String table = "record";
        // The collection id is bound as a parameter rather than joined into the SQL text, so any
        // characters in it are matched literally.
        final String where = "collection_id =? ";
        final String[] whereArgs = new String[]{collectionId};

        // The delete is committed as one transaction. A collection with no rows deletes nothing
        // and still gets the reset callback.
        wrap.beginTransaction();
        wrap.delete(table, where, whereArgs);
        wrap.markTransactionSuccessful();
        wrap.endTransaction();

        // Runs only after endTransaction returns, so the listener sees the rows already gone.
        listener.onCollectionReset(databaseContext, databaseId, collectionId);
    }

    @Override
    public String toString() {
        return "ResetCollectionOperation{" +
                "collectionId='" + collectionId + '\'' +
                ", databaseId='" + databaseId + '\'' +
                ", databaseContext=" + databaseContext +
                '}';
    }
}
