package com.yandex.datasync.internal.database.sql.b;

import android.database.sqlite.SQLiteDatabase;

import com.yandex.datasync.internal.database.sql.SchemaStep;

public abstract class PragmaStatement implements SchemaStep {

    @Override
    public void apply(SQLiteDatabase db) {
        db.execSQL(getSql());
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public abstract String getSql();
}
