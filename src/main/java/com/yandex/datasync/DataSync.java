/*
 * Entry point of the data-sync client. init builds the database helper and the API from a config,
 * and each request method wraps its arguments into an operation and hands it to the executor.
 * Every operation reports to the single Dispatcher, which turns internal responses into the public
 * DatabaseInfo, Snapshot and collection objects and passes them to each registered listener. init
 * must run before any request, because requests read the database, api and config fields it sets.
 */
package com.yandex.datasync;

import android.content.Context;

import com.yandex.datasync.data.DatabaseInfo;
import com.yandex.datasync.data.Snapshot;
import com.yandex.datasync.internal.api.ApiFactory;
import com.yandex.datasync.internal.api.DataSyncApi;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.listener.OperationListener;
import com.yandex.datasync.internal.log.Logger;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;
import com.yandex.datasync.internal.operation.DirectOperationExecutor;
import com.yandex.datasync.internal.operation.OperationExecutor;
import com.yandex.datasync.internal.operation.RequestSnapshotOperation;
import com.yandex.datasync.internal.operation.storage.GetCollectionOperation;
import com.yandex.datasync.internal.operation.storage.GetDatabaseOperation;
import com.yandex.datasync.internal.operation.storage.ResetCollectionOperation;
import com.yandex.datasync.internal.operation.storage.ResetDatabaseOperation;
import com.yandex.datasync.internal.operation.sync.DatabaseSyncOperation;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The data-sync client: reads the local copies of the databases, syncs them with the server and
 * resets them. Every request runs on the caller's thread, and its result goes to the added listeners
 * on that thread (the feed's listeners take only the results of the requests their thread made).
 */
public class DataSync {

    private final Context context;
    /**
     * Runs every operation; the Snapshots delivered to listeners are given this same executor.
     */
    private final OperationExecutor executor = new DirectOperationExecutor();
    /**
     * A copy-on-write set: adding a listener twice keeps one entry, and listeners added or removed
     * during a delivery do not disturb it, since it iterates the set as it was.
     */
    private final Set<DataSyncListener> listeners = new CopyOnWriteArraySet<>();
    private final OperationListener operationListener = new Dispatcher();

    private ClientConfig config;
    private DatabaseHelper database;
    private DataSyncApi api;
    /**
     * Fixed for every sync: remote changes win, and conflicts are judged per record.
     */
    private final MergeWinner mergeWinner = MergeWinner.THEIRS;
    private final MergeAtomSize mergeAtomSize = MergeAtomSize.RECORD;

    public DataSync(Context context) {
        // Only the application context is kept; init hands it to the database helper.
        this.context = context.getApplicationContext();
    }

    public void init(ClientConfig config) {
        this.config = config;
        Logger.setLogLevel(config.getLogLevel());
        // The helper is built for the session's uid; calling init again replaces it along with the
        // api and config.
        this.database = new DatabaseHelper(context, config.getSessionProvider().getUid());
        this.api = ApiFactory.create(config);
    }

    public void addListener(DataSyncListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DataSyncListener listener) {
        listeners.remove(listener);
    }

    /**
     * The stored copy of a collection, without going to the server.
     */
    public void requestCollection(YDSContext ydsContext, String databaseId, String collectionId) {
        executor.execute(new GetCollectionOperation(ydsContext, databaseId, collectionId, database,
                operationListener));
    }

    /**
     * Syncs the database (only this collection of it, on a first sync) and then reports the
     * collection.
     */
    public void syncCollection(YDSContext ydsContext, String databaseId, String collectionId) {
        // Both sync operations get the API and the config's sync policy, while the read and reset
        // operations use only the local database.
        executor.execute(new RequestSnapshotOperation(mergeWinner, mergeAtomSize, ydsContext,
                databaseId, collectionId, database, api, operationListener, config.getSyncPolicy()));
    }

    public void syncDatabase(YDSContext ydsContext, String databaseId) {
        executor.execute(new DatabaseSyncOperation(mergeWinner, mergeAtomSize, ydsContext,
                databaseId, database, api, operationListener, config.getSyncPolicy()));
    }

    public void requestDatabaseInfo(YDSContext ydsContext, String databaseId) {
        executor.execute(new GetDatabaseOperation(ydsContext, databaseId, database,
                operationListener));
    }

    /**
     * Drops the local copy of the database; the next sync downloads it again.
     */
    public void resetDatabase(YDSContext ydsContext, String databaseId) {
        executor.execute(new ResetDatabaseOperation(ydsContext, databaseId, database,
                operationListener));
    }

    public void resetCollection(YDSContext ydsContext, String databaseId, String collectionId) {
        executor.execute(new ResetCollectionOperation(ydsContext, databaseId, collectionId,
                database, operationListener));
    }

    /**
     * With no listeners registered the result is dropped; otherwise each listener gets the same
     * call in turn.
     */
    private void dispatch(ListenerCall call) {
        for (DataSyncListener listener : listeners) {
            call.deliver(listener);
        }
    }

    private interface ListenerCall {
        void deliver(DataSyncListener listener);
    }

    /**
     * Turns the operations' results into the public data objects.
     */
    private class Dispatcher implements OperationListener {

        @Override
        public void onDatabaseSynced(YDSContext databaseContext,
                                     com.yandex.datasync.internal.model.response.DatabaseInfo info) {
            // The public object keeps a reference to this client.
            DatabaseInfo database = new DatabaseInfo(DataSync.this, databaseContext, info);
            // Built once per result and shared by every listener.
            dispatch(listener -> listener.onDatabaseSynced(database));
        }

        @Override
        public void onDatabaseInfoRetrieved(YDSContext databaseContext,
                                            com.yandex.datasync.internal.model.response.DatabaseInfo info) {
            DatabaseInfo database = new DatabaseInfo(DataSync.this, databaseContext, info);
            dispatch(listener -> listener.onDatabaseInfoRetrieved(database));
        }

        @Override
        public void onDatabaseReset(YDSContext databaseContext, String databaseId) {
            dispatch(listener -> listener.onDatabaseReset(databaseContext, databaseId));
        }

        @Override
        public void onSnapshotRetrieved(YDSContext databaseContext, String databaseId,
                                        DatabaseSnapshot snapshot) {
            // The Snapshot is handed the local database and the executor the client uses.
            Snapshot result = new Snapshot(database, databaseContext, databaseId, executor, snapshot);
            dispatch(listener -> listener.onSnapshotRetrieved(result, snapshot.getRevision()));
        }

        @Override
        public void onCollectionRetrieved(YDSContext databaseContext, String databaseId,
                                          String collectionId, DatabaseSnapshot snapshot) {
            // A whole Snapshot is built and only the requested collection is passed on.
            Snapshot result = new Snapshot(database, databaseContext, databaseId, executor, snapshot);
            dispatch(listener -> listener.onCollectionRetrieved(result.getCollection(collectionId),
                    snapshot.getRevision()));
        }

        @Override
        public void onCollectionReset(YDSContext databaseContext, String databaseId,
                                      String collectionId) {
            dispatch(listener -> listener.onCollectionReset(databaseContext, databaseId, collectionId));
        }

        @Override
        public void onError(BaseException exception) {
            // The mapping happens inside the call, so the mapper runs once per listener and must
            // be set in the config.
            dispatch(listener -> listener.onError(config.getExceptionMapper().mapException(exception)));
        }
    }
}
