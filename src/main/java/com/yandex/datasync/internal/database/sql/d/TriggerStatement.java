/*
 * Base for trigger schema steps: apply executes the subclass's CREATE TRIGGER text once, and
 * upgrade is empty, so an installed trigger is not recreated when the version changes unless a
 * subclass overrides upgrade.
 */
package com.yandex.datasync.internal.database.sql.d;

import android.database.sqlite.SQLiteDatabase;

import com.yandex.datasync.internal.database.sql.SchemaStep;

public abstract class TriggerStatement implements SchemaStep {
    @Override
    public void apply(SQLiteDatabase db) {
        db.execSQL(getCreateSql());
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    abstract String getTriggerName();

    abstract String getCreateSql();
}
