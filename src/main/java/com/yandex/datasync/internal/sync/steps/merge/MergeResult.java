/*
 * Applies a settled merge to the local record database and to the server. apply() replaces or
 * extends the stored records from snapshots, then replays remote deltas through DeltaApplier, then
 * posts the surviving local changes in one ChangesRequest. Last, it clears every local change mark
 * in one transaction. The revision it returns starts at the one Merger.build() computed. A
 * replacing snapshot can only raise it, and the server's answer to a post replaces it. apply()
 * only reads the lists this object holds.
 */
package com.yandex.datasync.internal.sync.steps.merge;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.DataSyncApi;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.changes.DeltaApplier;
import com.yandex.datasync.internal.database.changes.SnapshotRepository;
import com.yandex.datasync.internal.database.sql.DatabaseWrapper;
import com.yandex.datasync.internal.model.RecordChange;
import com.yandex.datasync.internal.model.request.ChangesRequest;
import com.yandex.datasync.internal.model.response.ChangeSet;
import com.yandex.datasync.internal.model.response.ChangesResponse;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;

import java.util.List;
import java.util.UUID;

/**
 * The settled outcome of a merge. apply() stores the server's snapshots and deltas locally, posts
 * the surviving local changes and clears the local change marks; it returns the revision the
 * database is at afterwards.
 */
public class MergeResult {

    private final YDSContext context;
    private final String databaseId;
    private final DatabaseHelper database;
    private final DataSyncApi api;
    private final boolean filterByExisting;
    /**
     * Null when the merge brings no full replacement, and apply() then keeps the existing records.
     */
    private final DatabaseSnapshot replacingSnapshot;
    private final List<DatabaseSnapshot> addedSnapshots;
    private final List<ChangeSet> remoteChanges;
    private final List<RecordChange> localChanges;
    /**
     * The larger of the revision set on Merger and every remote change set's revision, as computed
     * in Merger.build().
     */
    private final long revision;

    /**
     * Package-private: instances come from Merger.build().
     */
    MergeResult(YDSContext context, String databaseId, DatabaseHelper database, DataSyncApi api,
                boolean filterByExisting, DatabaseSnapshot replacingSnapshot,
                List<DatabaseSnapshot> addedSnapshots, List<ChangeSet> remoteChanges,
                List<RecordChange> localChanges, long revision) {
        this.context = context;
        this.databaseId = databaseId;
        this.database = database;
        this.api = api;
        this.filterByExisting = filterByExisting;
        this.replacingSnapshot = replacingSnapshot;
        this.addedSnapshots = addedSnapshots;
        this.remoteChanges = remoteChanges;
        this.localChanges = localChanges;
        this.revision = revision;
    }

    public long apply() throws BaseException {
        DatabaseWrapper db = database.getRecordDatabase(context, databaseId);
        // Example: revision 10 and a replacing snapshot at 12 give 12. If local changes are then
        // posted, the revision the server returns takes its place.
        long result = revision;
        if (replacingSnapshot != null) {
            // All record rows are deleted before the snapshot is saved, so records absent from the
            // snapshot do not survive.
            db.beginTransaction();
            db.delete("record", null, null);
            db.markTransactionSuccessful();
            db.endTransaction();
            new SnapshotRepository(db).saveSnapshot(replacingSnapshot);
            result = Math.max(result, replacingSnapshot.getRevision());
        }
        for (DatabaseSnapshot snapshot : addedSnapshots) {
            new SnapshotRepository(db).saveSnapshot(snapshot);
        }
        if (!remoteChanges.isEmpty()) {
            // Built only when there is at least one change set, and filterByExisting is handed on
            // unchanged.
            DeltaApplier applier = new DeltaApplier(database, context, databaseId, filterByExisting);
            for (ChangeSet changeSet : remoteChanges) {
                applier.applyDelta(changeSet);
            }
        }
        if (!localChanges.isEmpty()) {
            // A fresh random UUID goes with each post. The changes are posted against result,
            // which already reflects any replacing snapshot.
            ChangesRequest request = new ChangesRequest(UUID.randomUUID().toString(), localChanges);
            ChangesResponse response = api.postChanges(context, databaseId, result, request);
            result = response.getRevision();
        }
        // Runs even when nothing was posted. If postChanges throws, this step is not reached and
        // the marks remain.
        clearChangeMarks(db);
        return result;
    }

    /**
     * Local changes are now on the server: rows marked deleted go, the others lose their marks.
     */
    private static void clearChangeMarks(DatabaseWrapper db) {
        String[] deleted = new String[]{"DELETE"};
        db.beginTransaction();
        // The deletes come before the updates: once a mark is set to NULL, a row marked DELETE
        // could no longer be told apart and would stay.
        try {
            db.delete("value", "internal_change_type IN (?, ?)", new String[]{"DELETE", "LIST_ITEM_DELETE"});
            db.delete("field", "internal_change_type = ?", deleted);
            db.delete("record", "internal_change_type = ?", deleted);
            // Marked list items take their current position as the new original one, so both
            // columns agree afterwards.
            db.getDatabase().execSQL("UPDATE value SET internal_change_type = NULL,"
                    + " list_position_original = list_position WHERE internal_change_type IS NOT NULL");
            db.getDatabase().execSQL("UPDATE field SET internal_change_type = NULL"
                    + " WHERE internal_change_type IS NOT NULL");
            db.getDatabase().execSQL("UPDATE record SET internal_change_type = NULL"
                    + " WHERE internal_change_type IS NOT NULL");
            db.markTransactionSuccessful();
        } finally {
            // If markTransactionSuccessful was not reached, ending the transaction rolls back
            // every delete and update above.
            db.endTransaction();
        }
    }

    /**
     * Shows counts and whether a replacing snapshot exists, not the snapshot or change contents.
     */
    @Override
    public String toString() {
        return "MergeResult{" +
                "databaseId='" + databaseId + '\'' +
                ", revision=" + revision +
                ", remoteChanges=" + remoteChanges.size() +
                ", localChanges=" + localChanges.size() +
                ", replacingSnapshot=" + (replacingSnapshot != null) +
                ", addedSnapshots=" + addedSnapshots.size() +
                '}';
    }
}
