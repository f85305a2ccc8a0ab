/*
 * Callbacks the dispatcher in DataSync calls on each added listener for every finished operation;
 * results arrive wrapped as public objects, and errors arrive already mapped by the config's
 * exception mapper.
 */
package com.yandex.datasync;

import com.yandex.datasync.data.DatabaseInfo;
import com.yandex.datasync.data.RecordCollection;
import com.yandex.datasync.data.Snapshot;
import com.yandex.datasync.data.SyncError;

/**
 * Results of the DataSync requests, delivered on the main thread to every added listener.
 */
public interface DataSyncListener {

    void onDatabaseSynced(DatabaseInfo database);

    void onDatabaseInfoRetrieved(DatabaseInfo database);

    void onDatabaseReset(YDSContext context, String databaseId);

    void onSnapshotRetrieved(Snapshot snapshot, long revision);

    void onCollectionRetrieved(RecordCollection collection, long revision);

    void onCollectionReset(YDSContext context, String databaseId, String collectionId);

    void onError(SyncError error);
}
