/*
 * Base for table and view schema steps: apply runs the subclass's CREATE statement once, and
 * upgrade does nothing unless a subclass overrides it, as SnapshotViewTable does.
 */
package com.yandex.datasync.internal.database.sql.c;

import android.database.sqlite.SQLiteDatabase;

import com.yandex.datasync.internal.database.sql.SchemaStep;

public abstract class TableStatement implements SchemaStep {

    @Override
    public void apply(SQLiteDatabase db) {
        db.execSQL(getCreateSql());
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    abstract String getTableName();
    abstract String getCreateSql();
}
