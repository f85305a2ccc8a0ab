/*
 * Callback interface for the data-sync operations. Each result method receives the context and the
 * ids of the database or collection concerned, together with that operation's result.
 */
package com.yandex.datasync.internal.listener;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.model.response.DatabaseInfo;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;

/**
 * Results of the data-sync operations; each operation reports a result or onError.
 */
public interface OperationListener {

    void onDatabaseSynced(YDSContext databaseContext, DatabaseInfo databaseInfo);

    void onDatabaseInfoRetrieved(YDSContext databaseContext, DatabaseInfo databaseInfo);

    void onDatabaseReset(YDSContext databaseContext, String databaseId);

    /**
     * Delivers a snapshot of a whole database, while onCollectionRetrieved delivers one for a
     * single collection.
     */
    void onSnapshotRetrieved(YDSContext databaseContext, String databaseId,
                             DatabaseSnapshot snapshot);

    void onCollectionRetrieved(YDSContext databaseContext, String databaseId, String collectionId,
                               DatabaseSnapshot snapshot);

    void onCollectionReset(YDSContext databaseContext, String databaseId, String collectionId);

    /**
     * Receives only the exception; no context or id comes with it, so its arguments do not show
     * which database the failure concerns.
     */
    void onError(BaseException exception);
}
