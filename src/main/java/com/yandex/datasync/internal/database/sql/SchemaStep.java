/*
 * Defines one schema unit: apply creates it and upgrade migrates it between versions.
 */
package com.yandex.datasync.internal.database.sql;

import android.database.sqlite.SQLiteDatabase;

public interface SchemaStep {

    void apply(SQLiteDatabase db);

    void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);

}
