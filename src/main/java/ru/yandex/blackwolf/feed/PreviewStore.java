/*
 * Creates the feed's tables, delete trigger and views at schema version 1. FEED_BLOCKS holds one
 * row per block, and FEED_BLOCK_TO_FILE links blocks to files by PARENT and NAME. The views join
 * those links with the DISK table, splitting them into entries whose file is present and entries
 * whose file is not, and give per-block counts. onUpgrade reruns onCreate, so a new database and
 * an upgraded one run the same statements.
 */
package ru.yandex.blackwolf.feed;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Schema of the feed tables and views that FeedBlockDao reads and writes, in the disk database.
 */
class PreviewStore extends SupportSQLiteOpenHelper.Callback {

    PreviewStore() {
        // Version 1 is the schema version given to the open helper; onUpgrade runs when a database
        // stored with a lower version is opened.
        super(1);
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // _id uses AUTOINCREMENT, so a deleted block's id is not handed out again.
        // visible_for_user starts at 0, and FeedProvider lists only rows where it is 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS FEED_BLOCKS (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER,"
                + " block_order INTEGER, status INTEGER, type TEXT, data_source INTEGER, revision INTEGER,"
                + " remote_id TEXT, remote_collection_id TEXT, path TEXT, folder_id TEXT, media_type TEXT,"
                + " date_from INTEGER, date_till INTEGER, files_count INTEGER, modifier_uid TEXT, modifier_login TEXT,"
                + " area TEXT, resource_ids TEXT, title_ru TEXT, title_en TEXT, title_uk TEXT, title_tr TEXT,"
                + " cover_title_ru TEXT, cover_title_en TEXT, cover_title_uk TEXT, cover_title_tr TEXT,"
                + " cover_subtitle_ru TEXT, cover_subtitle_en TEXT, cover_subtitle_uk TEXT, cover_subtitle_tr TEXT,"
                + " button_text_ru TEXT, button_text_en TEXT, button_text_uk TEXT, button_text_tr TEXT,"
                + " best_resource_id TEXT, subtype TEXT, icon_type TEXT, photoslice_date TEXT,"
                + " visible_for_user INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS FEED_BLOCK_TO_FILE (BLOCK_ID INTEGER, SERVER_ORDER INTEGER,"
                + " FIRST_FRACTION_ORDER INTEGER, GRID_TYPE INTEGER DEFAULT 0, FRACTION INTEGER, PARENT TEXT, NAME TEXT,"
                + " IS_BEST INTEGER DEFAULT 0)");
        // A block's files go with it, whichever delete removes it (a sync, a notification, an empty block).
        db.execSQL("CREATE TRIGGER IF NOT EXISTS FEED_BLOCK_FILES_DELETE AFTER DELETE ON FEED_BLOCKS"
                + " BEGIN DELETE FROM FEED_BLOCK_TO_FILE WHERE BLOCK_ID = old._id; END");
        // The inner join drops links whose file has no DISK row, and _id here is the DISK rowid.
        db.execSQL("CREATE VIEW IF NOT EXISTS FEED_LOADED_BLOCK_ITEMS AS SELECT f.BLOCK_ID, f.SERVER_ORDER,"
                + " f.FIRST_FRACTION_ORDER, f.GRID_TYPE, f.FRACTION, f.IS_BEST, d.rowid AS _id, d.* FROM FEED_BLOCK_TO_FILE f"
                + " INNER JOIN DISK d ON f.PARENT = d.PARENT AND f.NAME = d.NAME");
        // The feed's builders read the items block by block, in the blocks' order, with one count row a block
        // (the count first) beside the blocks of the remote list.
        db.execSQL("CREATE VIEW IF NOT EXISTS VIEW_LOADED_FEED_BLOCK_ITEMS AS SELECT i.*, b.visible_for_user"
                + " FROM FEED_LOADED_BLOCK_ITEMS i INNER JOIN FEED_BLOCKS b ON i.BLOCK_ID = b._id"
                + " WHERE b.data_source = 0 ORDER BY b.block_order DESC, i.FIRST_FRACTION_ORDER");
        // This is the complement of FEED_LOADED_BLOCK_ITEMS: links with no matching DISK row,
        // including any with a null PARENT or NAME, since those never compare equal.
        db.execSQL("CREATE VIEW IF NOT EXISTS FEED_MISSED_BLOCK_ITEMS AS SELECT f.* FROM FEED_BLOCK_TO_FILE f"
                + " LEFT JOIN DISK d ON f.PARENT = d.PARENT AND f.NAME = d.NAME WHERE d.NAME IS NULL");
        // The correlated subquery counts only FRACTION 0 items present in DISK, so a block with
        // none of them still gets a row, with count 0.
        db.execSQL("CREATE VIEW IF NOT EXISTS VIEW_FIRST_FRACTIONS_COUNT AS SELECT (SELECT COUNT(*) FROM"
                + " FEED_LOADED_BLOCK_ITEMS i WHERE i.BLOCK_ID = b._id AND i.FRACTION = 0) AS count, b._id AS BLOCK_ID,"
                + " b.visible_for_user FROM FEED_BLOCKS b WHERE b.data_source = 0 ORDER BY b.block_order DESC");
    }

    @Override
    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        // Every statement uses IF NOT EXISTS, so an upgrade only adds what is absent, and existing
        // tables and views keep their old definitions.
        onCreate(db);
    }
}
