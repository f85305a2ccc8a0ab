/*
 * Checks that the database has been synced, then loads the named collection through a
 * SnapshotRepository bound to the context and database id. It reports either the collection or an
 * error to the listener.
 */
package com.yandex.datasync.internal.operation.storage;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.api.exceptions.NotSyncedException;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.changes.SnapshotRepository;
import com.yandex.datasync.internal.listener.OperationListener;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;
import com.yandex.datasync.internal.operation.Operation;

/**
 * Loads collection from local database.
 * If database is not synced - triggers error.
 */
public class GetCollectionOperation implements Operation {
    private final YDSContext databaseContext;
    private final String databaseId;
    private final String collectionId;
    private final DatabaseHelper database;
    private final OperationListener listener;

    public GetCollectionOperation(YDSContext databaseContext,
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

    /**
     * Creates a new repository on each call, bound to this operation's context and database id.
     */
    private SnapshotRepository createLoader() {
        return new SnapshotRepository(database, databaseContext, databaseId);
    }

    @Override
    public void execute() {
        // The check runs first, so an unsynced database never reaches the repository. The message
        // names the context and the database id for the log.
        if (!database.isDatabaseSynced(databaseContext, databaseId)) {
            String message = "not synced: " + databaseContext + " " + databaseId;
            NotSyncedException exception = new NotSyncedException(message);

            listener.onError(exception);
            return;
        }

        SnapshotRepository loader = createLoader();
        try {
            // Any BaseException from the load goes to the listener instead of the executor, so
            // execute returns normally on that path.
            DatabaseSnapshot databaseSnapshot = loader.loadCollection(collectionId);
            listener.onCollectionRetrieved(databaseContext, databaseId, collectionId, databaseSnapshot);
        } catch (BaseException e) {
            listener.onError(e);
        }
    }

    @Override
    public String toString() {
        return "GetCollectionOperation{" +
                "databaseContext=" + databaseContext +
                ", databaseId='" + databaseId + '\'' +
                ", collectionId='" + collectionId + '\'' +
                '}';
    }
}
