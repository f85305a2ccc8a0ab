/*
 * Creates and migrates the SQLite schema for moments and their items, once for each table suffix.
 * The tables link items to rows of DISK by PARENT and NAME, and the triggers keep them in step.
 * Deleting or moving an image or video in DISK deletes or renames its item rows, and deleting an
 * item lowers its moment's itemsCount. onUpgrade either runs each version step from the stored
 * version up, in order, or rebuilds everything through onCreate. The two providers supply whether
 * a sync tag is stored and which suffix is ready, and both are read only during migration.
 */
package ru.yandex.blackwolf.photoslice;

import javax.inject.Provider;

import ru.yandex.blackwolf.BuildFlags;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlFragments;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.sql.TableSuffix;
import ru.yandex.blackwolf.sql.TriggerRebuilder;

class MomentsSchema implements SqlOpenHelper.OpenHelperCallback {
    /**
     * Tells whether a sync tag is stored; it decides whether migration marks rows inited or clears
     * the tables.
     */
    private final Provider<Boolean> hasTagProvider;
    /**
     * Supplies the ready suffix; backfillPhotosliceTime reads it and also uses the other suffix
     * from getAnother.
     */
    private final Provider<TableSuffix> suffixProvider;

    MomentsSchema(Provider<Boolean> hasTagProvider, Provider<TableSuffix> suffixProvider) {
        this.hasTagProvider = hasTagProvider;
        this.suffixProvider = suffixProvider;
    }

    @Override
    public void onCreate(DatabaseWrapper database) {
        // Every suffix gets a full, separate copy of the tables, views, triggers and indexes.
        TableSuffix.forEach(t -> applySchema(database, t));
    }

    private void applySchema(DatabaseWrapper database, TableSuffix suffix) {
        createSchema(database, suffix);
    }

    private void createSchema(DatabaseWrapper database, TableSuffix suffix) {
        // A primary key on syncId with ON CONFLICT REPLACE makes a second insert of the same
        // moment overwrite the first instead of failing.
        database.execSql("CREATE TABLE " + suffix.getTableName("MOMENTS") + " (syncId TEXT, fromDate INTEGER, toDate INTEGER, itemsCount INTEGER, locality_en TEXT, locality_ru TEXT, locality_tr TEXT, locality_uk TEXT, places_en TEXT, places_ru TEXT, places_tr TEXT, places_uk TEXT, is_inited INTEGER DEFAULT 0,  PRIMARY KEY (syncId) ON CONFLICT REPLACE )");
        String momentItemsTable = suffix.getTableName("MOMENT_TO_MOMENT_ITEM");
        // An item is keyed by the pair (momentId, syncId), so the same path may sit under several
        // moments.
        database.execSql("CREATE TABLE " + momentItemsTable + " (momentId TEXT, syncId TEXT, ROW_TYPE INTEGER, PARENT TEXT, NAME TEXT, " + SqlFragments.primaryKeyClause("momentId", "syncId") + " ON CONFLICT REPLACE )");
        // Covers the PARENT and NAME lookups that the DISK triggers and the view joins make.
        database.execSql("CREATE INDEX " + suffix.getTableName("reference_to_disk") + " ON " + momentItemsTable + " (PARENT, NAME)");
        String momentsTable = suffix.getTableName("MOMENTS");
        String viewTable = suffix.getTableName("MOMENT_ITEMS");
        createView(database, viewTable, momentItemsTable);
        // Only image and video rows of DISK are matched against the type list, so deleting other
        // DISK rows leaves items alone.
        database.execSql("CREATE TRIGGER " + suffix.getTableName("delete_moment_to_moment_item") + " AFTER DELETE ON DISK WHEN OLD.MEDIA_TYPE" + SqlFragments.varargValues("image", "video") + " BEGIN DELETE FROM " + momentItemsTable + " WHERE OLD.PARENT = PARENT AND OLD.NAME = NAME; END;");
        // Each deleted item row lowers its moment's itemsCount by one, so item deletes elsewhere
        // keep the counts in step without a recount.
        database.execSql("CREATE TRIGGER " + suffix.getTableName("update_counter_on_delete") + " AFTER DELETE ON " + momentItemsTable + " BEGIN UPDATE " + momentsTable + " SET itemsCount = itemsCount - 1 " + "WHERE syncId = OLD.momentId; END;");
        createUploadedView(database, suffix);
        createUpdateTrigger(database, suffix);
        createIntervalIndex(database, suffix);
    }

    private void createIntervalIndex(DatabaseWrapper database, TableSuffix suffix) {
        String momentsTable = suffix.getTableName("MOMENTS");
        // Indexes the date range columns, which both a fresh schema and the version 31 step need.
        database.execSql("CREATE INDEX " + momentsTable + "_INTERVAL_INDEX ON " + momentsTable + " (fromDate, toDate)");
    }

    private void createUploadedView(DatabaseWrapper database, TableSuffix suffix) {
        String uploadedViewTable = suffix.getTableName("AUTOUPLOADED_MOMENT_ITEMS");
        String momentsTable = suffix.getTableName("MOMENTS");
        String momentItemsTable = suffix.getTableName("MOMENT_TO_MOMENT_ITEM");
        // Lists autouploaded queue entries in state 3, with the locality columns of the moment
        // holding the matching file; the left joins keep a queue row even when no DISK row or
        // moment matches its md5.
        database.execSql("CREATE VIEW " + uploadedViewTable + " AS " + SqlFragments.selectClause("m.locality_en", "m.locality_ru", "m.locality_tr", "m.locality_uk", "q.state", "q.uploaded_time", "q.user", "q.from_autoupload", "q.md5") + " FROM DISK_QUEUE q " + "LEFT JOIN DISK d ON q.md5 = d.ETAG " + "LEFT JOIN " + momentItemsTable + " mtd ON d.PARENT = mtd.PARENT AND d.NAME = mtd.NAME " + "LEFT JOIN " + momentsTable + " m ON mtd.momentId = m.syncId " + "WHERE from_autoupload = 1 AND state = 3");
    }

    private void createView(DatabaseWrapper database, String viewName, String momentItemsTable) {
        String momentsAlias = "m";
        String diskAlias = "d";
        // The inner join keeps only items that still have a DISK row, exposes the DISK rowid as
        // _ID and appends every DISK column.
        database.execSql("CREATE VIEW " + viewName + " AS " + SqlFragments.selectClause(momentsAlias + ".momentId", momentsAlias + ".syncId", diskAlias + ".rowid AS _ID", diskAlias + ".*") + " FROM " + momentItemsTable + " " + momentsAlias + " INNER JOIN DISK " + diskAlias + " ON " + momentsAlias + ".PARENT = " + diskAlias + ".PARENT AND " + momentsAlias + ".NAME = " + diskAlias + ".NAME");
    }

    private void createUpdateTrigger(DatabaseWrapper database, TableSuffix suffix) {
        String momentItemsTable = suffix.getTableName("MOMENT_TO_MOMENT_ITEM");
        // Follows renames and moves of image and video rows in DISK, so items keep pointing at the
        // same file.
        database.execSql("CREATE TRIGGER " + suffix.getTableName("update_moment_to_moment_item") + " AFTER UPDATE  OF PARENT, NAME ON DISK " + "WHEN OLD.MEDIA_TYPE" + SqlFragments.varargValues("image", "video") + " BEGIN UPDATE " + momentItemsTable + " SET NAME = NEW.NAME, PARENT = NEW.PARENT " + "WHERE OLD.PARENT = PARENT AND OLD.NAME = NAME; END;");
    }

    private void applyUploadedView(DatabaseWrapper database, TableSuffix suffix) {
        createUploadedView(database, suffix);
    }

    private void applyUpdateTrigger(DatabaseWrapper database, TableSuffix suffix) {
        createUpdateTrigger(database, suffix);
    }

    private void applyIsInited(DatabaseWrapper database, TableSuffix suffix) {
        addIsInitedColumn(database, suffix);
    }

    private void recreateItemsView(DatabaseWrapper database, TableSuffix suffix) {
        // The index is created before the view is dropped and rebuilt, both within the version 31
        // step for each suffix.
        createIntervalIndex(database, suffix);
        String momentsTable = suffix.getTableName("MOMENT_ITEMS");
        String momentItemsTable = suffix.getTableName("MOMENT_TO_MOMENT_ITEM");
        database.execSql("DROP VIEW " + momentsTable);
        createView(database, momentsTable, momentItemsTable);
    }

    private void clearAllTables(DatabaseWrapper database) {
        // With a tag stored the data is kept and addIsInitedColumn marks it inited; without one,
        // every suffix is emptied.
        if (!this.hasTagProvider.get()) {
            // Moments go before items, so the itemsCount trigger fired by each item delete finds
            // no moment row to update.
            TableSuffix.forEach(suffix -> clearMoments(database, suffix));
            TableSuffix.forEach(suffix -> clearItems(database, suffix));
        }
    }

    private static void clearItems(DatabaseWrapper database, TableSuffix suffix) {
        String deleteItemsSql = "DELETE FROM " + suffix.getTableName("MOMENT_TO_MOMENT_ITEM");
        database.execSql(deleteItemsSql);
    }

    private static void clearMoments(DatabaseWrapper database, TableSuffix suffix) {
        String deleteMomentsSql = "DELETE FROM " + suffix.getTableName("MOMENTS");
        database.execSql(deleteMomentsSql);
    }

    private static void deleteDiskItems(DatabaseWrapper database, TableSuffix suffix) {
        // Matches any item whose syncId contains "/disk/" anywhere.
        String deleteDiskItemsSql = "DELETE FROM " + suffix.getTableName("MOMENT_TO_MOMENT_ITEM") +
            " WHERE syncId LIKE '%/disk/%'";
        database.execSql(deleteDiskItemsSql);
    }

    private static DatabaseWrapper asDb(DatabaseWrapper database) {
        return database;
    }

    private void addIsInitedColumn(DatabaseWrapper database, TableSuffix suffix) {
        String tableName = suffix.getTableName("MOMENTS");
        // Existing rows get the default 0, that is, not inited.
        database.execSql("ALTER TABLE " + tableName + " ADD COLUMN is_inited INTEGER DEFAULT 0");
        if (this.hasTagProvider.get()) {
            // A stored tag marks all existing moments as inited.
            database.execSql("UPDATE " + tableName + " SET is_inited = 1");
        }
    }

    private void purgeDiskRows(DatabaseWrapper database) {
        // Purges the DISK rows with ROW_TYPE 2, along with the items whose syncId contains
        // "/disk/" in every suffix.
        database.execSql("DELETE FROM DISK WHERE ROW_TYPE = 2");
        TableSuffix.forEach(suffix -> deleteDiskItems(database, suffix));
    }

    private void backfillPhotosliceTime(DatabaseWrapper database) {
        TableSuffix activeSuffix = suffixProvider.get();
        String momentItemsTable = activeSuffix.getTableName("MOMENT_TO_MOMENT_ITEM");
        // Reads 19 characters from the third on of a syncId. For example, a syncId of "0_" and the
        // 19 digits "0000000001234567890" gives the integer 1234567890.
        String aggregateSql = "SELECT CAST(SUBSTR(syncId, 3, 19) AS INTEGER) FROM " +
            momentItemsTable +
            " WHERE PARENT = DISK.PARENT AND NAME = DISK.NAME AND momentId != " +
            SqlFragments.sqlLiteral("RECENTLY_UPLOADED") + " LIMIT 1";
        // Touches only DISK rows that have an item in the ready table, and falls back to ETIME
        // when all their items are RECENTLY_UPLOADED.
        database.execSql("UPDATE DISK SET PHOTOSLICE_TIME = COALESCE((" + aggregateSql + "), ETIME) " +
            "WHERE EXISTS (SELECT 1 FROM " + momentItemsTable + " WHERE PARENT = DISK.PARENT AND NAME = DISK.NAME LIMIT 1)");
        String secondaryMomentsTable = activeSuffix.getAnother().getTableName("MOMENTS");
        // Resets the other suffix's moments to not inited.
        database.execSql("UPDATE " + secondaryMomentsTable + " SET is_inited = 0 WHERE is_inited = 1");
        // The triggers are rebuilt on the other suffix's item table, not the ready one.
        new TriggerRebuilder(() -> asDb(database)).recreateTriggers(activeSuffix.getAnother().getTableName("MOMENT_TO_MOMENT_ITEM"));
    }

    @Override
    public void onUpgrade(DatabaseWrapper database, int oldVersion, int newVersion) {
        // Versions too old to migrate get the schema created from scratch
        if (oldVersion >= 14 && (!BuildFlags.isLegacy || oldVersion >= 24)) {
            // Each check uses "<" rather than a range, so a database several versions behind runs
            // every later step in turn. For example, version 29 runs the 30, 31, 36 and 48 steps.
            if (oldVersion < 15) {
                TableSuffix.forEach(suffix -> applyUploadedView(database, suffix));
            }
            if (oldVersion < 28) {
                TableSuffix.forEach(suffix -> applyUpdateTrigger(database, suffix));
            }
            if (oldVersion < 30) {
                // The column is added for every suffix before any table is cleared.
                TableSuffix.forEach(suffix -> applyIsInited(database, suffix));
                clearAllTables(database);
            }
            if (oldVersion < 31) {
                TableSuffix.forEach(suffix -> recreateItemsView(database, suffix));
            }
            if (oldVersion < 36) {
                backfillPhotosliceTime(database);
            }
            if (oldVersion < 48) {
                purgeDiskRows(database);
            }
            return;
        }
        // Reached for versions below 14, and in legacy builds also for versions below 24.
        onCreate(database);
    }

    /**
     * Nothing has to be done when the database opens.
     */
    @Override
    public void onOpen(DatabaseWrapper database) {
    }
}
