/*
 * Schema upgrade step that drops obsolete tables and views, chosen by the version being upgraded
 * from. Create and open need no work.
 */
package ru.yandex.blackwolf.provider;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

class DiskMigration implements SqlOpenHelper.OpenHelperCallback {
    @Override
    public void onCreate(DatabaseWrapper db) {

    }

    @Override
    public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion) {
        // The two version checks are independent: upgrading from version 10 runs both blocks, and
        // upgrading from 30 runs only the second. IF EXISTS keeps each statement harmless when the
        // object was never created.
        if (oldVersion < 25) {
            db.execSQL("DROP TABLE IF EXISTS recent_event_group1");
            db.execSQL("DROP TABLE IF EXISTS recent_event_group2");
            db.execSQL("DROP TABLE IF EXISTS recent_event1");
            db.execSQL("DROP TABLE IF EXISTS recent_event2");
            db.execSQL("DROP VIEW IF EXISTS view_events1");
            db.execSQL("DROP VIEW IF EXISTS view_events2");
            db.execSQL("DROP VIEW IF EXISTS view_disk_items1");
            db.execSQL("DROP VIEW IF EXISTS view_disk_items2");
        }

        if (oldVersion < 40) {
            db.execSQL("DROP TABLE IF EXISTS PUBLIC_BLOCKS_COMMENTS");
        }
    }

    @Override
    public void onOpen(DatabaseWrapper db) {

    }
}
