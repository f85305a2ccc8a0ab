/*
 * Deletes a database on the server, then its local data. execute() calls the remote remove. When
 * that succeeds or throws NotFoundException, it queues local removal through
 * DatabaseHelper.execute. That removal deletes the database's storage first, then its row in the
 * "databases" table. Any other exception propagates before local cleanup is queued. The given
 * model is returned unchanged.
 */
package com.yandex.datasync.internal.sync.steps;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.DataSyncApi;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.api.exceptions.http.NotFoundException;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.sql.DatabaseWrapper;
import com.yandex.datasync.internal.log.Logger;
import com.yandex.datasync.internal.model.response.DatabaseInfo;

public class RemoveDatabaseStep extends SyncStep{

    private static final Logger log = Logger.getLogger(FirstIncomingSyncStep.class);

    private final YDSContext context;
    private final String databaseId;
    private final DataSyncApi api;
    private final DatabaseInfo model;
    private final DatabaseHelper database;

    public RemoveDatabaseStep(YDSContext context, String databaseId, DataSyncApi api, DatabaseInfo model, DatabaseHelper database) {
        this.context = context;
        this.databaseId = databaseId;
        this.api = api;
        this.model = model;
        this.database = database;
    }

    /**
     * execute() returns without reading any result of this queued task.
     */
    private void removeInBackground() {
        database.execute(this::removeLocalDatabase);
    }

    /**
     * The single delete runs in a transaction; marking it successful before endTransaction is what
     * lets the delete commit.
     */
    private void deleteRecords(){
        DatabaseWrapper db = database.getContextDatabase(context);
        db.beginTransaction();
        db.delete("databases", "database_id is ? ", new String[]{databaseId});
        db.markTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Storage is deleted before the metadata row that refers to it.
     */
    private void removeLocalDatabase() {
        database.deleteDatabase(context, databaseId);
        deleteRecords();
    }

    @Override
    public DatabaseInfo execute() throws BaseException {
        log.debug("Start removing database");
        try {
            // If this throws anything other than NotFoundException, local data is kept.
            api.removeDatabase(context, databaseId);
            removeInBackground();
        } catch (NotFoundException e) {
            // The database is already gone on the server; still clean up locally.
            log.warn("removeDatabase", e);
            removeInBackground();
        }
        return model;
    }
}
