/*
 * Syncs one local database through the API client in a single pass. execute holds
 * DatabaseHelper.runExclusive while it reads the database's recorded change, picks one sync step
 * from it and runs that step. The listener calls for the result are only stored as a Runnable at
 * that point, and they run after the exclusive section ends. On success the listener gets
 * onDatabaseSynced and the optional change listener gets onChangeApplied; on a BaseException they
 * get onError and onCollectionApplied. Collections to include must be added before execute starts.
 */
package com.yandex.datasync.internal.operation.sync;

import com.yandex.datasync.MergeAtomSize;
import com.yandex.datasync.MergeWinner;
import com.yandex.datasync.SyncPolicy;
import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.DataSyncApi;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.changes.DatabaseStore;
import com.yandex.datasync.internal.database.sql.DatabaseWrapper;
import com.yandex.datasync.internal.listener.OperationListener;
import com.yandex.datasync.internal.log.Logger;
import com.yandex.datasync.internal.model.DatabaseChangeType;
import com.yandex.datasync.internal.model.response.DatabaseInfo;
import com.yandex.datasync.internal.operation.Operation;
import com.yandex.datasync.internal.sync.steps.FirstIncomingSyncStep;
import com.yandex.datasync.internal.sync.steps.FirstOutgoingSyncStep;
import com.yandex.datasync.internal.sync.steps.RemoveDatabaseStep;
import com.yandex.datasync.internal.sync.steps.SecondSyncStep;
import com.yandex.datasync.internal.sync.steps.SyncStep;

import java.util.HashSet;
import java.util.Set;

public class DatabaseSyncOperation implements Operation {
    /**
     * Lets a caller chain work after the sync: onChangeApplied follows a success and
     * onCollectionApplied follows a failure, each after the operation listener has been told.
     */
    public interface Listener {
        void onChangeApplied(YDSContext databaseContext,
                             DatabaseInfo databaseChange);

        void onCollectionApplied(YDSContext databaseContext,
                                 String databaseId);
    }

    private static final Logger logger = Logger.getLogger(DatabaseSyncOperation.class);

    private final MergeWinner mergeWinner;
    private final MergeAtomSize mergeAtomSize;
    private final YDSContext databaseContext;
    private final String databaseId;
    private final DatabaseHelper database;
    private final DataSyncApi apiClient;
    private final OperationListener listener;
    private final Listener changeListener;
    private final SyncPolicy callback;
    /**
     * A set, so including the same collection twice has no extra effect. Only the first incoming
     * and second sync steps receive it.
     */
    private final Set<String> includedCollections;

    private DatabaseInfo cachedChange;
    /**
     * Set when the sync starts, and from then on includeCollection refuses to add collections.
     */
    private boolean started = false;
    /**
     * The listeners' calls for the sync's result, made by execute once the database is released.
     */
    private Runnable outcome;

    public DatabaseSyncOperation(MergeWinner mergeWinner,
                                 MergeAtomSize mergeAtomSize,
                                 YDSContext databaseContext,
                                 String databaseId,
                                 DatabaseHelper database,
                                 DataSyncApi apiClient,
                                 OperationListener listener,
                                 SyncPolicy callback) {
        // No change listener is given, so only the operation listener hears of the result.
        this(mergeWinner, mergeAtomSize, databaseContext, databaseId, database, apiClient, listener, null, callback);
    }

    public DatabaseSyncOperation(MergeWinner mergeWinner,
                                 MergeAtomSize mergeAtomSize,
                                 YDSContext databaseContext,
                                 String databaseId,
                                 DatabaseHelper database,
                                 DataSyncApi apiClient,
                                 OperationListener listener,
                                 Listener changeListener,
                                 SyncPolicy callback) {
        this.mergeWinner = mergeWinner;
        this.mergeAtomSize = mergeAtomSize;
        this.databaseContext = databaseContext;
        this.databaseId = databaseId;
        this.database = database;
        this.apiClient = apiClient;
        this.listener = listener;
        this.changeListener = changeListener;
        this.callback = callback;
        includedCollections = new HashSet<>();
    }

    /**
     * The operation listener is told first, then the change listener, if there is one.
     */
    private void notifyError(BaseException e) {
        listener.onError(e);
        if (changeListener != null) {
            changeListener.onCollectionApplied(databaseContext, databaseId);
        }
    }

    private void notifyChange(DatabaseInfo databaseChange) {
        listener.onDatabaseSynced(databaseContext, databaseChange);
        if (changeListener != null) {
            changeListener.onChangeApplied(databaseContext, databaseChange);
        }
    }

    private void runSyncOperation() {
        started = true;
        // Read inside the exclusive section, so a ResetDatabaseOperation cannot remove the row
        // between this read and the step that acts on it.
        DatabaseInfo dbChange = readCurrentChange();

        try {
            SyncStep step;

            // the sync step depends on the locally recorded change of the database
            if (dbChange == null) {
                // For example, a null read gives FirstIncomingSyncStep, a row of type INSERT gives
                // FirstOutgoingSyncStep and DELETE gives RemoveDatabaseStep. Any other type, or a
                // null type, gives SecondSyncStep.
                step = new FirstIncomingSyncStep(
                        databaseContext,
                        databaseId,
                        apiClient,
                        database,
                        cachedChange,
                        includedCollections,
                        callback);
            } else if (DatabaseChangeType.INSERT.equals(dbChange.getChangeType())) {
                step = new FirstOutgoingSyncStep(mergeWinner,
                        mergeAtomSize,
                        databaseContext,
                        databaseId,
                        apiClient,
                        database,
                        dbChange,
                        callback);
            } else if (DatabaseChangeType.DELETE.equals(dbChange.getChangeType())) {
                step = new RemoveDatabaseStep(databaseContext,
                        databaseId,
                        apiClient,
                        dbChange,
                        database);
            } else {
                step = new SecondSyncStep(mergeWinner,
                        mergeAtomSize,
                        databaseContext,
                        databaseId,
                        apiClient,
                        cachedChange,
                        dbChange,
                        database,
                        includedCollections,
                        callback);
            }

            // Runs the step here, still inside the exclusive section. A BaseException it throws is
            // caught below.
            onSnapshotReady(step);
        } catch (BaseException e) {
            logger.log(e.getMessage());
            // The error is only recorded here; execute calls the listeners later, after the
            // database is released.
            outcome = () -> notifyError(e);
        }
    }

    /**
     * Uses a fresh store on the context database each time, and the result, possibly null, decides
     * the step.
     */
    private DatabaseInfo readCurrentChange() {
        DatabaseWrapper wrap = database.getContextDatabase(databaseContext);
        DatabaseStore store = new DatabaseStore(wrap);
        return store.getDatabase(databaseId);
    }

    /**
     * Runs the whole sync under runExclusive, which keeps it from overlapping a reset of the
     * database. The listeners hear of the result after that: one may wait for a thread that is
     * waiting to reset the database (the feed's loader closing on a logout while its sync fails).
     */
    @Override
    public void execute() {
        database.runExclusive(this::runSyncOperation);
        // outcome is set on both paths of runSyncOperation, success or BaseException, before
        // runExclusive returns.
        outcome.run();
    }

    void onSnapshotReady(SyncStep step) throws BaseException {
        // The step does the sync work and returns the database information that the listeners
        // receive.
        DatabaseInfo databaseChange = step.execute();

        // Stored rather than called, so no listener runs while the exclusive section is held.
        outcome = () -> notifyChange(databaseChange);
    }

    public void includeCollection(String collectionId) {
        // For example, a RequestSnapshotOperation adds its collection before calling execute;
        // adding one after that point throws.
        if (started) {
            throw new IllegalStateException("You can include collections only before start");
        }

        includedCollections.add(collectionId);
    }

    @Override
    public String toString() {
        return "DatabaseSyncOperation{" +
                "databaseId='" + databaseId + '\'' +
                ", databaseContext=" + databaseContext +
                ", includedCollections=" + includedCollections +
                ", mergeWinner=" + mergeWinner +
                ", mergeAtomSize=" + mergeAtomSize +
                '}';
    }
}
