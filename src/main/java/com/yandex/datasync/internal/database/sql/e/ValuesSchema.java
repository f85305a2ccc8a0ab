package com.yandex.datasync.internal.database.sql.e;

import android.database.sqlite.SQLiteDatabase;

import com.yandex.datasync.internal.database.sql.SchemaStep;

/**
 * The view value_view over the value table. List items are inserted, moved and deleted through it:
 * its INSTEAD OF triggers (ListItemInsertTrigger, ListItemMoveTrigger, ListItemDeleteTrigger) keep
 * the list positions of the other items in step.
 */
public class ValuesSchema implements SchemaStep {

    private static final String VIEW_NAME = "value_view";

    @Override
    public void apply(SQLiteDatabase db) {
        db.execSQL("CREATE VIEW IF NOT EXISTS " + VIEW_NAME + " AS SELECT * FROM value;");
    }

    /**
     * The view is only created where it is missing: dropping it would drop its triggers too.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        apply(db);
    }
}
