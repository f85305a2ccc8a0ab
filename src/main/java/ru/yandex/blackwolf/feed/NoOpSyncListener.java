/*
 * Implements every data sync callback with an empty body, so a subclass can override only the
 * callbacks it needs and every other notification is dropped. It has no fields or state.
 */
package ru.yandex.blackwolf.feed;

import com.yandex.datasync.DataSyncListener;
import com.yandex.datasync.YDSContext;
import com.yandex.datasync.data.DatabaseInfo;
import com.yandex.datasync.data.RecordCollection;
import com.yandex.datasync.data.Snapshot;
import com.yandex.datasync.data.SyncError;

public class NoOpSyncListener implements DataSyncListener {

    @Override
    public void onDatabaseReset(YDSContext ydsContext, String databaseId) {}

    @Override
    public void onCollectionReset(YDSContext ydsContext, String databaseId, String recordId) {}

    @Override
    public void onCollectionRetrieved(RecordCollection snapshot, long baseRevision) {}

    @Override
    public void onDatabaseInfoRetrieved(DatabaseInfo database) {}

    /**
     * Sync errors are ignored here; a subclass has to override onError to notice failures.
     */
    @Override
    public void onError(SyncError error) {}

    @Override
    public void onSnapshotRetrieved(Snapshot recordCollection, long baseRevision) {}

    @Override
    public void onDatabaseSynced(DatabaseInfo database) {}
}
