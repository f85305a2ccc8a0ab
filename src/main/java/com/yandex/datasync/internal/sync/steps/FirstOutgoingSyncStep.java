/*
 * Pushes local data to the server for a database that may not exist there yet. execute() asks the
 * server to create the database, seeds the merger with the new revision, runs the shared merge,
 * then saves the returned info locally. If the server reports that the database already exists,
 * syncExisting fetches the server's info instead. When the server is ahead, that path makes the
 * latest server snapshot the merge base before merging. It returns the server's info.
 */
package com.yandex.datasync.internal.sync.steps;

import com.yandex.datasync.MergeAtomSize;
import com.yandex.datasync.MergeWinner;
import com.yandex.datasync.SyncPolicy;
import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.DataSyncApi;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.api.exceptions.DatabaseAlreadyExistsException;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.changes.DatabaseStore;
import com.yandex.datasync.internal.log.Logger;
import com.yandex.datasync.internal.model.response.DatabaseInfo;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;
import com.yandex.datasync.internal.sync.steps.merge.Merger;

public class FirstOutgoingSyncStep extends SyncStep {

    private static final Logger log = Logger.getLogger(FirstIncomingSyncStep.class);

    private final YDSContext context;
    private final String databaseId;
    private final DataSyncApi api;
    private final Merger merger;
    private final DatabaseStore changeTracker;
    private final DatabaseInfo model;
    private final SyncPolicy policy;

    public FirstOutgoingSyncStep(MergeWinner mergeWinner, MergeAtomSize mergeAtomSize, YDSContext context,
                                 String databaseId, DataSyncApi api, DatabaseHelper database,
                                 DatabaseInfo model, SyncPolicy policy) {
        // Unlike in SecondSyncStep, the Merger's last constructor flag is always false here.
        merger = new Merger(context, databaseId, database, api, false)
                .setMergeWinner(mergeWinner)
                .setMergeAtomSize(mergeAtomSize);
        this.policy = policy;
        this.context = context;
        this.databaseId = databaseId;
        this.api = api;
        this.model = model;

        changeTracker = new DatabaseStore(database, context);
    }

    /**
     * Example: the given model is at revision 5 and the server at 8, so the latest snapshot
     * replaces the merge base and the revision becomes 8. With the server at 5 or lower, the merge
     * starts from 5.
     */
    private DatabaseInfo syncExisting(DatabaseInfo firstModel) throws BaseException {
        boolean reset = policy.shouldReset(context, databaseId);
        DatabaseInfo secondModel = api.getDatabaseInfoWithOptions(context, databaseId, reset);
        long currentRevision = firstModel.getRevision();
        // The server copy is newer: take its latest snapshot as the merge base.
        if (currentRevision < secondModel.getRevision()) {
            merger.setRevision(secondModel.getRevision());
            DatabaseSnapshot snapshot = api.getLatestSnapshot(context, databaseId);
            merger.replaceSnapshot(snapshot);
        } else {
            merger.setRevision(currentRevision);
        }
        // The revision returned by merge is ignored here; the returned info keeps the server's
        // revision.
        merge(merger);
        return secondModel;
    }

    @Override
    public DatabaseInfo execute() throws BaseException {
        log.debug("Start first outgoing sync");
        try {
            // A DatabaseAlreadyExistsException from this call sends control to the catch below,
            // skipping the merge on this path.
            DatabaseInfo firstModel = api.createDatabase(context, databaseId);
            merger.setRevision(firstModel.getRevision());
            merge(merger);
            // Saved only after the merge succeeds, so a failed merge leaves no local record of the
            // created database.
            changeTracker.saveDatabase(firstModel);
            return firstModel;
        } catch (DatabaseAlreadyExistsException e) {
            log.warn("firstOutgoingSync", e);
            return syncExisting(model);
        }
    }
}
