/*
 * Looks up the stored information for one database id in the context's database and reports it to
 * the listener, or reports a NotFoundException when nothing is found.
 */
package com.yandex.datasync.internal.operation.storage;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.exceptions.http.NotFoundException;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.changes.DatabaseStore;
import com.yandex.datasync.internal.database.sql.DatabaseWrapper;
import com.yandex.datasync.internal.listener.OperationListener;
import com.yandex.datasync.internal.model.response.DatabaseInfo;
import com.yandex.datasync.internal.operation.Operation;

/**
 * Loads database information from local database.
 * If database is not found - triggers error.
 */
public class GetDatabaseOperation implements Operation {
    private final YDSContext databaseContext;
    private final String databaseId;
    private final DatabaseHelper database;
    private final OperationListener listener;

    public GetDatabaseOperation(YDSContext databaseContext,
                                String databaseId,
                                DatabaseHelper database,
                                OperationListener listener) {
        this.databaseContext = databaseContext;
        this.databaseId = databaseId;
        this.database = database;
        this.listener = listener;
    }

    /**
     * There is no toString override here, so executor log lines show the default class name and
     * hash code.
     */
    @Override
    public void execute() {
        DatabaseWrapper wrap = database.getContextDatabase(databaseContext);

        DatabaseStore store = new DatabaseStore(wrap);
        // This is the same lookup DatabaseSyncOperation uses to choose its sync step.
        DatabaseInfo databaseChange = store.getDatabase(databaseId);
        // A null result goes to the listener as onError, and onDatabaseInfoRetrieved is not
        // called.
        if (databaseChange == null) {
            NotFoundException exception =
                    new NotFoundException("database not exists");
            listener.onError(exception);
            return;
        }

        listener.onDatabaseInfoRetrieved(databaseContext, databaseChange);
    }
}
