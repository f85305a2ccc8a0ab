/*
 * Defines the record table, with one row per record and collection, its revision, and the pending
 * change type that the record triggers act on.
 */
package com.yandex.datasync.internal.database.sql.c;

public class RecordTable extends TableStatement {
    @Override
    String getTableName() {
        return "record";
    }

    @Override
    String getCreateSql() {
        // Only one row per (record_id, collection_id) survives, because a duplicate insert
        // replaces the earlier row; RecordInsertAlreadyExistsTrigger still rejects an INSERT-typed
        // duplicate while a live row exists.
        return "CREATE TABLE " + getTableName() +
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "record_id TEXT, "
                + "collection_id TEXT, "
                + "internal_change_type TEXT, "
                + "revision INTEGER, "
                + "UNIQUE (" +
                "record_id, "
                + "collection_id " +
                ") ON CONFLICT REPLACE );";

    }
}
