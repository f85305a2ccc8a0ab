/*
 * Brings an already synced local database up to date with the server. execute() ensures it has
 * server info and copies the full-snapshot flag from the local model. It then downloads requested
 * collections that have no local records and sets up the merge base. If the server is ahead,
 * changes since the local revision are fetched; otherwise the local revision is kept. After the
 * merge, the model's revision is raised to the merge result if that is higher, and the model is
 * saved. If the server no longer serves those changes, a fresh snapshot replaces the merge base.
 * That snapshot is the full database or only the locally present collections, depending on the
 * flag.
 */
package com.yandex.datasync.internal.sync.steps;

import com.yandex.datasync.MergeAtomSize;
import com.yandex.datasync.MergeWinner;
import com.yandex.datasync.SyncPolicy;
import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.DataSyncApi;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.api.exceptions.http.GoneException;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.changes.DatabaseStore;
import com.yandex.datasync.internal.database.sql.DatabaseWrapper;
import com.yandex.datasync.internal.database.sql.a.RecordCursor;
import com.yandex.datasync.internal.log.Logger;
import com.yandex.datasync.internal.model.response.ChangeSet;
import com.yandex.datasync.internal.model.response.DatabaseInfo;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;
import com.yandex.datasync.internal.sync.steps.merge.Merger;

import java.util.HashSet;
import java.util.Set;

public class SecondSyncStep extends SyncStep {

    private static final Logger log = Logger.getLogger(SecondSyncStep.class);

    private final YDSContext context;
    private final String databaseId;
    private final DataSyncApi api;
    private final Merger merger;
    private final DatabaseInfo localModel;
    private final Set<String> collectionIds;
    private final DatabaseHelper database;
    private final DatabaseStore changeTracker;
    private final SyncPolicy policy;
    /**
     * Not final because execute() fills it from the server when null.
     */
    private DatabaseInfo model;

    public SecondSyncStep(MergeWinner mergeWinner, MergeAtomSize mergeAtomSize,
                          YDSContext context, String databaseId, DataSyncApi api,
                          DatabaseInfo model, DatabaseInfo localModel,
                          DatabaseHelper database, Set<String> collectionIds, SyncPolicy policy) {
        // The last flag is true only when specific collections were requested.
        this.merger = new Merger(context, databaseId, database, api, !collectionIds.isEmpty())
                .setMergeWinner(mergeWinner)
                .setMergeAtomSize(mergeAtomSize);
        this.policy = policy;
        this.context = context;
        this.databaseId = databaseId;
        this.api = api;
        this.model = model;
        this.localModel = localModel;
        this.database = database;
        this.collectionIds = collectionIds;

        this.changeTracker = new DatabaseStore(database, context);
    }

    /**
     * Example: local 10, server 15 fetches changes since 10 with base revision 10; local 15,
     * server 15 makes no request and uses base 15. Returns the revision reported by the merge.
     */
    private long syncFullSnapshot(DatabaseInfo localDbModel, DatabaseInfo dbModel) throws BaseException {
        log.debug("Start full snapshot sync");
        long localRevision = localDbModel.getRevision();

        // Runs before the change download, so new collections' snapshot is in the merger before
        // any changes are added.
        downloadMissingCollections();

        if (localRevision < dbModel.getRevision()) {
            downloadChanges(localRevision);
        } else {
            merger.setRevision(localDbModel.getRevision());
        }
        return merge(merger);
    }

    /**
     * Same comma join as in FirstIncomingSyncStep; order follows the set.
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

    private void downloadChanges(long revision) throws BaseException {
        try {
            ChangeSet changeSet = api.getChangesSince(context, databaseId, revision);
            merger.addChanges(changeSet);
            // The merger revision stays at the local revision, the point the fetched changes start
            // from.
            merger.setRevision(revision);

        } catch (GoneException e) {
            // The changes since this revision are no longer available; fall back to a snapshot.
            log.warn("downloadSnapshotChanges", e);
            // Here the snapshot's own revision becomes the merge base instead of the local one.
            resyncAfterGone();
        }
    }

    /**
     * Set difference: requested {a,b,c} with local {b} downloads "a,c" in set order. An empty
     * request set downloads nothing. The snapshot is added, not replaced, so the local data is
     * kept.
     */
    private void downloadMissingCollections() throws BaseException {
        Set<String> collectionsToDownload = new HashSet<>();
        collectionsToDownload.addAll(collectionIds);
        Set<String> localIds = getExistingCollectionIds();
        collectionsToDownload.removeAll(localIds);

        log.debug("Existing collections ids: " + localIds.toString());
        log.debug("Requested collections ids: " + collectionIds.toString());
        log.debug("Collections to download ids: " + collectionsToDownload.toString());

        if (collectionsToDownload.size() > 0) {
            log.debug("");
            String ids = joinCollectionIds(collectionsToDownload);
            DatabaseSnapshot snapshot = api.getSnapshot(context, databaseId, ids);
            merger.addSnapshot(snapshot);
        }
    }

    /**
     * The choice follows how the database was first downloaded, via the flag copied from the local
     * model.
     */
    private void resyncAfterGone() throws BaseException {
        if (localModel.isFullSnapshot()) {
            applyFullSnapshotFromStart();
        } else {
            downloadAllCollections();
        }
    }

    private void downloadAllCollections() throws BaseException {
        // Ids come from the record table, so only collections with at least one local record are
        // re-fetched.
        String ids = joinCollectionIds(getExistingCollectionIds());
        DatabaseSnapshot snapshot = api.getSnapshot(context, databaseId, ids);
        merger.replaceSnapshot(snapshot);

        merger.setRevision(snapshot.getRevision());
    }

    private void applyFullSnapshotFromStart() throws BaseException {
        DatabaseSnapshot snapshot = api.getLatestSnapshot(context, databaseId);
        merger.replaceSnapshot(snapshot);

        merger.setRevision(snapshot.getRevision());
    }

    /**
     * Scans every row of the record table, ordered by collection_id; the set keeps each id once,
     * and collections without records are absent.
     */
    private Set<String> getExistingCollectionIds() {
        Set<String> ids = new HashSet<>();
        DatabaseWrapper db = database.getRecordDatabase(context, databaseId);
        try (RecordCursor cursor = new RecordCursor(db.query("record", null, null, null,
                "collection_id"))) {
            if (cursor.moveToFirst()) {
                do {
                    ids.add(cursor.getCollectionId());
                } while (cursor.moveToNext());
            }
        }
        return ids;
    }

    @Override
    public DatabaseInfo execute() throws BaseException {
        log.debug("Start second sync");
        if(model == null) {
            boolean reset = policy.shouldReset(context, databaseId);
            model = api.getDatabaseInfoWithOptions(context, databaseId, reset);
        }
        // Carries the first download's kind over so the saved model keeps it.
        model.setFullSnapshot(localModel.isFullSnapshot());
        long rev = syncFullSnapshot(localModel, model);

        // Example: server info says 15 and the merge returns 16, so the model becomes 16; a lower
        // merge result leaves 15.
        long previousRevision = model.getRevision();
        if(previousRevision < rev) {
            log.debug("Database revision was updated on sync; Old revision = " + previousRevision + "; New revision = " + rev);
            model.setRevision(rev);
        }

        // Saved only after the merge, so a failure anywhere above leaves the stored info
        // unchanged.
        changeTracker.saveDatabase(model);
        return model;
    }
}
