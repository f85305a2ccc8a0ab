/*
 * Defines the field table, which names each field of a record and holds its pending change type;
 * value rows refer to a field through its _id.
 */
package com.yandex.datasync.internal.database.sql.c;

public class FieldTable extends TableStatement {
    @Override
    String getTableName() {
        return "field";
    }

    @Override
    String getCreateSql() {
        // Inserting a repeated (record_id, collection_id, field_id) triple replaces the old row,
        // so the field gets a new _id and value rows keyed to the old _id no longer join to it.
        return "CREATE TABLE " + getTableName() +
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "field_id TEXT, "
                + "collection_id TEXT, "
                + "record_id TEXT, "
                + "internal_change_type TEXT, "
                + "UNIQUE (" +
                "record_id, "
                + "collection_id," +
                "field_id " +
                ") ON CONFLICT REPLACE );";

    }
}
