package com.yandex.datasync.internal.sync.steps.merge;

import com.yandex.datasync.MergeAtomSize;
import com.yandex.datasync.MergeWinner;
import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.DataSyncApi;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.changes.ChangeStorage;
import com.yandex.datasync.internal.model.FieldChange;
import com.yandex.datasync.internal.model.RecordChange;
import com.yandex.datasync.internal.model.response.ChangeSet;
import com.yandex.datasync.internal.model.response.CollectionDelta;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Gathers what one sync brings together for a database: snapshots and deltas from the server and
 * the changes made locally since the last sync. build() settles the conflicts between remote and
 * local changes: two changes conflict when they touch the same atom (a collection, a record, or a
 * field of a record, per MergeAtomSize); the MergeWinner's side is kept and the other side's
 * conflicting change is dropped.
 */
public class Merger {

    private final YDSContext context;
    private final String databaseId;
    private final DatabaseHelper database;
    private final DataSyncApi api;
    private final boolean filterByExisting;

    private MergeWinner mergeWinner = MergeWinner.THEIRS;
    private MergeAtomSize mergeAtomSize = MergeAtomSize.RECORD;
    private long revision;
    private DatabaseSnapshot replacingSnapshot;
    private final List<DatabaseSnapshot> addedSnapshots = new ArrayList<>();
    private final List<ChangeSet> remoteChanges = new ArrayList<>();

    public Merger(YDSContext context, String databaseId, DatabaseHelper database, DataSyncApi api,
                  boolean filterByExisting) {
        this.context = context;
        this.databaseId = databaseId;
        this.database = database;
        this.api = api;
        this.filterByExisting = filterByExisting;
    }

    public Merger setMergeWinner(MergeWinner mergeWinner) {
        this.mergeWinner = mergeWinner;
        return this;
    }

    public Merger setMergeAtomSize(MergeAtomSize mergeAtomSize) {
        this.mergeAtomSize = mergeAtomSize;
        return this;
    }

    /**
     * The server revision the local changes are posted against.
     */
    public void setRevision(long revision) {
        this.revision = revision;
    }

    /**
     * Deltas from the server; they move the revision to the latest one they reach.
     */
    public void addChanges(ChangeSet changeSet) {
        remoteChanges.add(changeSet);
    }

    /**
     * Collections that are not stored locally yet.
     */
    public void addSnapshot(DatabaseSnapshot snapshot) {
        addedSnapshots.add(snapshot);
    }

    /**
     * A snapshot that replaces all stored records.
     */
    public void replaceSnapshot(DatabaseSnapshot snapshot) {
        replacingSnapshot = snapshot;
    }

    public MergeResult build() throws BaseException {
        List<RecordChange> localChanges = new ChangeStorage(database, context, databaseId)
                .loadRecordChanges();
        List<RecordChange> remote = new ArrayList<>();
        for (ChangeSet changeSet : remoteChanges) {
            for (CollectionDelta delta : changeSet.getCollectionDeltas()) {
                remote.addAll(delta.getRecords());
            }
        }
        if (mergeWinner == MergeWinner.MINE) {
            for (ChangeSet changeSet : remoteChanges) {
                for (CollectionDelta delta : changeSet.getCollectionDeltas()) {
                    dropConflicts(delta.getRecords(), localChanges);
                }
            }
        } else {
            dropConflicts(localChanges, remote);
        }
        long targetRevision = revision;
        for (ChangeSet changeSet : remoteChanges) {
            targetRevision = Math.max(targetRevision, changeSet.getRevision());
        }
        return new MergeResult(context, databaseId, database, api, filterByExisting,
                replacingSnapshot, addedSnapshots, remoteChanges, localChanges, targetRevision);
    }

    /**
     * Removes from losers every change, or for VALUE atoms every field change, that touches an atom
     * the winners touch. A record left without field changes is dropped unless it deletes the
     * record.
     */
    private void dropConflicts(List<RecordChange> losers, List<RecordChange> winners) {
        for (Iterator<RecordChange> it = losers.iterator(); it.hasNext(); ) {
            RecordChange loser = it.next();
            boolean conflict = false;
            for (RecordChange winner : winners) {
                if (!sameCollection(loser, winner)) {
                    continue;
                }
                if (mergeAtomSize == MergeAtomSize.COLLECTION) {
                    conflict = true;
                } else if (loser.getRecordId() != null && loser.getRecordId().equals(winner.getRecordId())) {
                    if (mergeAtomSize == MergeAtomSize.RECORD || loser.getChanges().isEmpty()
                            || winner.getChanges().isEmpty()) {
                        conflict = true;
                    } else {
                        List<FieldChange> kept = new ArrayList<>();
                        for (FieldChange change : loser.getChanges()) {
                            if (!touchesField(winner, change.getFieldId())) {
                                kept.add(change);
                            }
                        }
                        loser.setChanges(kept);
                        conflict = kept.isEmpty();
                    }
                }
                if (conflict) {
                    break;
                }
            }
            if (conflict) {
                it.remove();
            }
        }
    }

    private static boolean sameCollection(RecordChange a, RecordChange b) {
        return a.getCollectionId() != null && a.getCollectionId().equals(b.getCollectionId());
    }

    private static boolean touchesField(RecordChange change, String fieldId) {
        for (FieldChange fieldChange : change.getChanges()) {
            if (fieldChange.getFieldId() != null && fieldChange.getFieldId().equals(fieldId)) {
                return true;
            }
        }
        return false;
    }
}
