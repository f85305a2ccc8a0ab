/*
 * Defines the value table of typed field values; internal_field_id links a value to field._id, and
 * parent_id with list_position order the items of a list.
 */
package com.yandex.datasync.internal.database.sql.c;

public class ValueTable extends TableStatement {
    @Override
    String getTableName() {
        return "value";
    }

    @Override
    String getCreateSql() {
        // There is no UNIQUE constraint, so list positions stay gap-free only through the list
        // triggers.
        return "CREATE TABLE " + getTableName() +
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "type TEXT, "
                + "value TEXT, "
                + "internal_field_id INTEGER, "
                + "parent_id INTEGER, "
                + "internal_change_type TEXT, "
                + "list_position INTEGER, "
                + "list_position_original INTEGER"
                + ");";
    }
}
