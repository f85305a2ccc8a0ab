/*
 * Downloads a database from the server into local storage for the first time. execute() uses the
 * supplied DatabaseInfo, or fetches it from the server when it is null, with a reset flag taken
 * from the sync policy. An empty collection set fetches the latest full snapshot. A non-empty set
 * fetches a snapshot of only those collections. SnapshotRepository saves the snapshot first, then
 * DatabaseStore saves the model, whose full-snapshot flag is set beforehand. The model is
 * returned.
 */
package com.yandex.datasync.internal.sync.steps;

import com.yandex.datasync.SyncPolicy;
import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.DataSyncApi;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.changes.DatabaseStore;
import com.yandex.datasync.internal.database.changes.SnapshotRepository;
import com.yandex.datasync.internal.log.Logger;
import com.yandex.datasync.internal.model.response.DatabaseInfo;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;

import java.util.Set;

public class FirstIncomingSyncStep extends SyncStep {

    private static final Logger log = Logger.getLogger(FirstIncomingSyncStep.class);

    private final YDSContext context;
    private final String databaseId;
    private final DataSyncApi api;
    private final Set<String> collectionIds;
    private final SnapshotRepository merger;
    private final DatabaseStore changeTracker;
    /**
     * Not final because execute() replaces a null model with the server's info, and a later call
     * reuses that info.
     */
    private DatabaseInfo model;
    private final SyncPolicy policy;

    public FirstIncomingSyncStep(YDSContext context, String databaseId, DataSyncApi api,
                                 DatabaseHelper database, DatabaseInfo model,
                                 Set<String> collectionIds, SyncPolicy policy) {
        this.context = context;
        this.databaseId = databaseId;
        this.api = api;
        this.model = model;
        this.collectionIds = collectionIds;
        this.policy = policy;

        // Both helpers are built once per step over the same DatabaseHelper and context.
        this.merger = new SnapshotRepository(database, context, databaseId);
        this.changeTracker = new DatabaseStore(database, context);
    }

    /**
     * Joins ids with bare commas, e.g. {"a","b"} gives "a,b", in the set's iteration order, which
     * a HashSet does not fix.
     */
    private String joinCollectionIds(Set<String> collectionIds) {
        StringBuilder sb = new StringBuilder();
        for (String collectionId : collectionIds) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(collectionId);
        }
        return sb.toString();
    }

    /**
     * The snapshot is saved before the database info, so if the download or save throws,
     * saveDatabase is never reached.
     */
    private void applyFullSnapshot(DatabaseInfo model) throws BaseException {
        DatabaseSnapshot snapshot = api.getLatestSnapshot(context, databaseId);
        merger.saveSnapshot(snapshot);
        changeTracker.saveDatabase(model);
    }

    private void applyPartialSnapshot(DatabaseInfo model) throws BaseException {
        String ids = joinCollectionIds(collectionIds);
        DatabaseSnapshot snapshot = api.getSnapshot(context, databaseId, ids);
        merger.saveSnapshot(snapshot);

        changeTracker.saveDatabase(model);
    }

    @Override
    public DatabaseInfo execute() throws BaseException {
        log.debug("Start first incoming sync");
        if(model == null) {
            boolean reset = policy.shouldReset(context, databaseId);
            model = api.getDatabaseInfoWithOptions(context, databaseId, reset);
        }
        // An empty set means no filter, so the whole database is downloaded.
        if (collectionIds.isEmpty()) {
            log.debug("included collections is empty, starting downloading full snapshot");
            model.setFullSnapshot(true);
            applyFullSnapshot(model);
        } else {
            log.debug("included collections is not empty, starting downloading full snapshot");
            // The false flag marks a partial download; SecondSyncStep reads it back from the local
            // model to choose how to resync after its changes expire.
            model.setFullSnapshot(false);
            applyPartialSnapshot(model);
        }
        return model;
    }

}
