/*
 * Wipes one database locally. Inside DatabaseHelper.runExclusive it closes and deletes the
 * database's storage and removes its row from the context's databases table, then it notifies the
 * listener. Holding the exclusive section keeps the reset from overlapping a
 * DatabaseSyncOperation, which runs its sync under the same call.
 */
package com.yandex.datasync.internal.operation.storage;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.sql.DatabaseWrapper;
import com.yandex.datasync.internal.listener.OperationListener;
import com.yandex.datasync.internal.operation.Operation;

public class ResetDatabaseOperation implements Operation {
    private final YDSContext databaseContext;
    private final String databaseId;
    private final DatabaseHelper database;
    private final OperationListener listener;

    public ResetDatabaseOperation(YDSContext databaseContext,
                                  String databaseId,
                                  DatabaseHelper database,
                                  OperationListener listener) {
        this.databaseContext = databaseContext;
        this.databaseId = databaseId;
        this.database = database;
        this.listener = listener;
    }

    private void deleteDatabaseRow() {
        DatabaseWrapper wrap = database.getContextDatabase(databaseContext);

        wrap.beginTransaction();
        final String table = "databases";
        // In SQL, IS compares like = but also matches when both sides are null.
        final String where = "database_id is ? ";
        final String[] whereArgs = new String[]{databaseId};
        wrap.delete(table, where, whereArgs);
        wrap.markTransactionSuccessful();
        wrap.endTransaction();
    }
    
    private void deleteDatabaseData() {
        // Closing first lets the delete remove storage that is no longer held open. The row goes
        // last, once the data is gone.
        database.closeDatabase(databaseContext, databaseId);
        database.deleteDatabase(databaseContext, databaseId);
        deleteDatabaseRow();
    }
    
    @Override
    public void execute() {
        database.runExclusive(this::deleteDatabaseData);
        // Called after runExclusive returns, so the listener runs outside the exclusive section.
        listener.onDatabaseReset(databaseContext, databaseId);
    }

    @Override
    public String toString() {
        return "ResetDatabaseOperation{" +
                "databaseContext=" + databaseContext +
                ", databaseId='" + databaseId + '\'' +
                '}';
    }
}
