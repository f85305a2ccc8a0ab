package com.yandex.datasync.internal.database.sql.e;

import android.database.sqlite.SQLiteDatabase;

import com.yandex.datasync.internal.database.sql.SchemaStep;

/**
 * Index of the value table by field and parent, the columns every value lookup and list-position
 * trigger filters on. Databases made before version 2 get it on upgrade.
 */
public class ValuesSchema implements SchemaStep {

    private static final String CREATE_SQL = "CREATE INDEX IF NOT EXISTS value_field_parent_index"
            + " ON value (internal_field_id, parent_id, list_position);";

    @Override
    public void apply(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            db.execSQL(CREATE_SQL);
        }
    }
}
