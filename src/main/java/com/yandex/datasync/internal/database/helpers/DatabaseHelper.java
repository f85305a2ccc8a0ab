/*
 * Adapts SQLiteOpenHelper so that a database schema is just a list of steps. On first creation
 * each step's apply runs in list order. On a version bump each step's upgrade receives the old and
 * new version numbers.
 */
package com.yandex.datasync.internal.database.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yandex.datasync.internal.database.sql.SchemaStep;

import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String dbName, List<SchemaStep> migrations) {
        // Schema version 2 is the default. Raising it makes SQLiteOpenHelper call onUpgrade for
        // existing files.
        this(context, dbName, migrations, 2);
    }

    public DatabaseHelper(Context context, String dbName, List<SchemaStep> migrations, int version) {
        super(context, dbName, null, version);
        this.migrations = migrations;
    }

    private final List<SchemaStep> migrations;

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Steps run strictly in list order, so a step may rely on objects created by steps placed
        // before it.
        for (SchemaStep migration : migrations) {
            migration.apply(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every step is asked to upgrade, whatever the versions are. Each step decides for itself
        // whether the version range concerns it.
        for (SchemaStep migration : migrations) {
            migration.upgrade(db, oldVersion, newVersion);
        }
    }
}
