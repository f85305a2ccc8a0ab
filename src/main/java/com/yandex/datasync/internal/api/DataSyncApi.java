/*
 * Declares the remote operations the sync layer performs against the server: reading database
 * info, snapshots and change sets, posting local changes, and creating or removing databases. Each
 * takes the caller's context and a database id. Failures surface as BaseException, and
 * ApiExceptionMapper turns its listed subtypes into error types.
 */
package com.yandex.datasync.internal.api;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.model.request.ChangesRequest;
import com.yandex.datasync.internal.model.response.ChangeSet;
import com.yandex.datasync.internal.model.response.ChangesResponse;
import com.yandex.datasync.internal.model.response.DatabaseInfo;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;

public interface DataSyncApi {
    /**
     * Posts a batch of changes against a stated base revision and returns the server's response.
     */
    ChangesResponse postChanges(YDSContext context,
                                String databaseId,
                                long fromRevision,
                                ChangesRequest changesRequest) throws BaseException;

    /**
     * Creates the database; one that already exists fails with DatabaseAlreadyExistsException.
     */
    DatabaseInfo createDatabase(YDSContext context,
                                String databaseId)  throws BaseException;

    /**
     * The flag picks whether a missing database is created instead of failing with 404.
     */
    DatabaseInfo getDatabaseInfoWithOptions(YDSContext context,
                                            String databaseId,
                                            boolean autoCreate)  throws BaseException;

    /**
     * Fetches the change set relative to the given revision.
     */
    ChangeSet getChangesSince(YDSContext context,
                                   String databaseId,
                                   long sinceRevision) throws BaseException;

    /**
     * Two snapshot forms: this one is limited to a collection id, and the next covers the whole
     * database.
     */
    DatabaseSnapshot getSnapshot(YDSContext context,
                                 String databaseId,
                                 String collectionId) throws BaseException;

    DatabaseSnapshot getLatestSnapshot(YDSContext context,
                                       String databaseId) throws BaseException;

    /**
     * Reports the outcome as a boolean rather than as a response model.
     */
    boolean removeDatabase(YDSContext context,
                           String databaseId) throws BaseException;
}
