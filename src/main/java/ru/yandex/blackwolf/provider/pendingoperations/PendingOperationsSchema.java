/*
 * Creates the pending-operations table and its index on type when the database is first created.
 * During an upgrade from a version below 31 it adds them only if the table is not already there,
 * and opening needs no extra work.
 */
package ru.yandex.blackwolf.provider.pendingoperations;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.sql.SqlTableHelper;

public class PendingOperationsSchema implements SqlOpenHelper.OpenHelperCallback {
    @Override
    public void onCreate(DatabaseWrapper db) {
        db.execSQL("CREATE TABLE PENDING_OPERATIONS (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, payload TEXT, attempts INTEGER, max_attempts INTEGER, status INTEGER, next_attempt LONG, poll_attempt INTEGER);");
        db.execSQL("CREATE INDEX OPERATION_TYPE_INDEX ON PENDING_OPERATIONS(type)");
    }

    @Override
    public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion) {
        // Older schemas may lack the table; create it if missing
        if (oldVersion < 31 && !SqlTableHelper.tableExists(db, "PENDING_OPERATIONS")) {
            // Reusing onCreate also builds the type index, so upgraded databases end up with the
            // same table and index as new ones.
            onCreate(db);
        }
    }

    @Override
    public void onOpen(DatabaseWrapper db) {
    }
}
