/*
 * Syncs one database, optionally limited to one collection, then loads the stored data locally and
 * hands it to the operation listener. execute builds a separate DatabaseSyncOperation with this
 * object as its change listener. Whichever callback that sync makes, on success or failure, leads
 * to runSyncOperation, which loads either the whole snapshot or just the named collection. After a
 * failed sync, the listener therefore gets onError from the sync and then either the locally
 * stored result or a second onError.
 */
package com.yandex.datasync.internal.operation;

import android.text.TextUtils;

import com.yandex.datasync.MergeAtomSize;
import com.yandex.datasync.MergeWinner;
import com.yandex.datasync.SyncPolicy;
import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.DataSyncApi;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.changes.SnapshotRepository;
import com.yandex.datasync.internal.listener.OperationListener;
import com.yandex.datasync.internal.model.response.DatabaseInfo;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;
import com.yandex.datasync.internal.operation.sync.DatabaseSyncOperation;

public class RequestSnapshotOperation extends DatabaseSyncOperation implements
        DatabaseSyncOperation.Listener {
    /**
     * Kept here as well as passed to the parent, because the parent's fields are private.
     */
    private final MergeWinner mergeWinner;
    private final MergeAtomSize mergeAtomSize;
    private final YDSContext databaseContext;
    private final String databaseId;
    private final String collectionId;
    private final DatabaseHelper database;
    private final DataSyncApi apiClient;
    private final OperationListener listener;
    private final SyncPolicy callback;

    public RequestSnapshotOperation(MergeWinner mergeWinner,
                                    MergeAtomSize mergeAtomSize,
                                    YDSContext databaseContext,
                                    String databaseId,
                                    String collectionId,
                                    DatabaseHelper database,
                                    DataSyncApi apiClient,
                                    OperationListener listener,
                                    SyncPolicy callback) {
        super(mergeWinner, mergeAtomSize,databaseContext, databaseId, database, apiClient, listener, callback);
        this.mergeWinner = mergeWinner;
        this.mergeAtomSize = mergeAtomSize;
        this.databaseContext = databaseContext;
        this.databaseId = databaseId;
        this.collectionId = collectionId;
        this.database = database;
        this.apiClient = apiClient;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Private, so it does not override the parent's private method of the same name.
     */
    private void runSyncOperation() {
        SnapshotRepository repository = new SnapshotRepository(database, databaseContext, databaseId);

        try {
            // A null or empty collection id means the whole database snapshot is loaded.
            if (TextUtils.isEmpty(collectionId)) {
                DatabaseSnapshot databaseSnapshot = repository.loadSnapshot();
                listener.onSnapshotRetrieved(databaseContext, databaseId, databaseSnapshot);
            } else {
                DatabaseSnapshot databaseSnapshot = repository.loadCollection(collectionId);
                listener.onCollectionRetrieved(databaseContext, databaseId, collectionId, databaseSnapshot);
            }
        } catch (BaseException e) {
            listener.onError(e);
        }
    }

    @Override
    public void execute() {
        // Passing this as the change listener routes the sync's result back to onChangeApplied or
        // onCollectionApplied.
        DatabaseSyncOperation operation = new DatabaseSyncOperation(mergeWinner,
                mergeAtomSize,
                databaseContext,
                databaseId,
                database,
                apiClient,
                listener,
                this,
                callback);
        // Must happen before operation.execute, because includeCollection throws once the sync has
        // started.
        if (!TextUtils.isEmpty(collectionId)) {
            operation.includeCollection(collectionId);
        }

        // Runs on this thread. The callbacks come after the sync's exclusive section ends, so the
        // local load runs outside it.
        operation.execute();
    }

    @Override
    public void onCollectionApplied(YDSContext databaseContext, String databaseId) {
        runSyncOperation();
    }

    @Override
    public void onChangeApplied(YDSContext databaseContext, DatabaseInfo databaseChange) {
        runSyncOperation();
    }

    @Override
    public String toString() {
        return "RequestSnapshotOperation{" +
                "databaseContext=" + databaseContext +
                ", databaseId='" + databaseId + '\'' +
                ", collectionId='" + collectionId + '\'' +
                ", mergeWinner=" + mergeWinner +
                ", mergeAtomSize=" + mergeAtomSize +
                '}';
    }
}
