/*
 * Defines snapshot_view, which joins each record with its fields and their values into one row per
 * value and renames every column to a table_column alias. The static helpers build the qualified
 * and aliased column text used in the CREATE VIEW statement. Rows whose field or value is marked
 * deleted are hidden, and upgrade rebuilds the view from scratch.
 */
package com.yandex.datasync.internal.database.sql.c;

import android.database.sqlite.SQLiteDatabase;

import com.yandex.datasync.internal.model.FieldChangeType;

public class SnapshotViewTable extends TableStatement {
    /**
     * Prefixes a column with the record table name, so recordColumn("_id") gives record._id.
     */
    public static String recordColumn(String column) {
        return qualifyColumn("record", column);
    }

    /**
     * aliasColumn("record._id", "record__id") gives record._id AS record__id.
     */
    public static String aliasColumn(String column, String alias) {
        return combine(column, alias, " AS ");
    }

    /**
     * Puts the separator between the two parts in the order given, without adding any quoting or
     * escaping.
     */
    public static String combine(String column, String alias, String separator) {
        return column + separator + alias;
    }


    public static String fieldColumn(String column) {
        return qualifyColumn("field", column);
    }

    /**
     * The first argument goes before the dot, so qualifyColumn("value", "type") gives value.type.
     */
    public static String qualifyColumn(String schema, String column) {
        return combine(schema, column, ".");
    }

    public static String valueColumn(String column) {
        return qualifyColumn("value", column);
    }

    @Override
    String getTableName() {
        return "snapshot_view";
    }

    /**
     * SQLite has no way to alter a view, and CREATE VIEW fails if the name is already taken. For
     * that reason this method drops the view and recreates it from getCreateSql on every call,
     * whatever the version numbers are.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP VIEW IF EXISTS " + getTableName());
        apply(db);
    }

    @Override
    String getCreateSql() {
        // Inner joins on both ids drop records without fields and fields without values. The WHERE
        // clause refers to output aliases, and IS NOT keeps rows whose change type is NULL. A
        // LIST_ITEM_DELETE value stays only when its value_parent_id is -1. Rows are ordered by
        // field__id and then by value_list_position ascending.
        return "CREATE VIEW " + getTableName() +
                " AS " +
                " SELECT DISTINCT " +
                aliasColumn(recordColumn("_id"), "record__id") + "," +
                aliasColumn(recordColumn("record_id"),
                        "record_record_id") + "," +
                aliasColumn(recordColumn("collection_id"),
                        "record_collection_id") + "," +
                aliasColumn(recordColumn("internal_change_type"),
                        "record_internal_change_type") + "," +
                aliasColumn(recordColumn("revision"),
                        "record_revision") + "," +
                aliasColumn(fieldColumn("_id"), "field__id") + "," +
                aliasColumn(fieldColumn("field_id"),
                        "field_field_id") + "," +
                aliasColumn(fieldColumn("internal_change_type"),
                        "field_internal_change_type") + "," +
                aliasColumn(valueColumn("_id"), "value__id") + "," +
                aliasColumn(valueColumn("type"),
                        "value_type") + "," +
                aliasColumn(valueColumn("value"),
                        "value_value") + "," +
                aliasColumn(valueColumn("internal_field_id"),
                        "value_internal_field_id") + "," +
                aliasColumn(valueColumn("parent_id"),
                        "value_parent_id") + "," +
                aliasColumn(valueColumn("list_position"),
                        "value_list_position") + "," +
                aliasColumn(valueColumn("list_position_original"),
                        "value_list_position_original") + "," +
                aliasColumn(valueColumn("internal_change_type"),
                        "value_internal_change_type") +

                " FROM " + "record" + " JOIN " + "field" + " ON " +
                recordColumn("record_id") + "=" + fieldColumn("record_id") +
                " AND " + recordColumn("collection_id") + "=" +
                fieldColumn("collection_id") +

                " JOIN " + "value" + " ON " + fieldColumn("_id") + " = " +
                valueColumn("internal_field_id") +

                " WHERE " +
                " " + "field_internal_change_type" + " IS NOT '"
                + FieldChangeType.DELETE +"' "
                + " AND " + "value_internal_change_type" + " IS NOT '"
                + FieldChangeType.DELETE
                + "' " +
                " AND " +
                " (" + "value_internal_change_type" + " IS NOT '"
                + FieldChangeType.LIST_ITEM_DELETE +"' "
                + " OR " + "value_parent_id" + "=-1 )" +

                " ORDER BY " +
                " " + "field__id" + "," + "value_list_position" + " ASC;";

    }
}
