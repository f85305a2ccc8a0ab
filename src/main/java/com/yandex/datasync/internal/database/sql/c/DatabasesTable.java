/*
 * Defines the databases table, which holds one row per database_id with its record count,
 * timestamps, title, revision, size, sync state and snapshot flag.
 */
package com.yandex.datasync.internal.database.sql.c;

public class DatabasesTable extends TableStatement {
    @Override
    String getTableName() {
        return "databases";
    }

    @Override
    String getCreateSql() {
                // UNIQUE on database_id with ON CONFLICT REPLACE means that inserting an existing
                // database_id removes the old row and stores the new one under a fresh _id.
                return "CREATE TABLE " + getTableName() +
                        " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "records_count INTEGER, "
                        + "created TEXT, "
                        + "modified TEXT, "
                        + "database_id TEXT, "
                        + "title TEXT, "
                        + "revision INTEGER, "
                        + "size INTEGER," +
                        "synced TEXT, "
                        + "full_snapshot INTEGER, "
                        + "UNIQUE (" +
                        "database_id " +
                        ") ON CONFLICT REPLACE );";

    }
}
