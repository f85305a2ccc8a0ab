package com.yandex.datasync.internal.api;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.model.request.ChangeSet;
import com.yandex.datasync.internal.model.response.ChangesResponse;
import com.yandex.datasync.internal.model.response.DatabaseInfo;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;
import com.yandex.datasync.internal.model.response.DeltasResponse;

/**
 * Server operations for one database; each call takes the context and database id, and failures
 * come out as BaseException.
 */
public interface DataSyncApi {
    /**
     * Sends a change set based on fromRevision, the revision the changes were made against.
     */
    ChangesResponse postChanges(YDSContext context,
                                String databaseId,
                                long fromRevision,
                                ChangeSet changeSet) throws BaseException;

    DatabaseInfo getDatabaseInfo(YDSContext context,
                                 String databaseId)  throws BaseException;

    /**
     * The flag picks whether the info may come from the local cache instead of the server.
     */
    DatabaseInfo getDatabaseInfo(YDSContext context,
                                 String databaseId,
                                 boolean isFromLocalCache)  throws BaseException;

    /**
     * Fetches the deltas made after sinceRevision.
     */
    DeltasResponse getChangesSince(YDSContext context,
                                   String databaseId,
                                   long sinceRevision) throws BaseException;

    DatabaseSnapshot getSnapshot(YDSContext context,
                                 String databaseId,
                                 String collectionId) throws BaseException;

    DatabaseSnapshot getLatestSnapshot(YDSContext context,
                                       String databaseId) throws BaseException;

    boolean hasDatabase(YDSContext context,
                        String databaseId) throws BaseException;
}
