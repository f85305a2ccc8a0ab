package ru.yandex.blackwolf.provider;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.model.BeautifulAlbumId;
import ru.yandex.blackwolf.model.BeautyBasedAlbumId;
import ru.yandex.blackwolf.model.PhotosliceAlbumId;
import ru.yandex.blackwolf.model.ScreenshotsAlbumId;
import ru.yandex.blackwolf.model.UnbeautifulAlbumId;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlFragments;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.sql.SqlTableHelper;
import ru.yandex.blackwolf.util.ContentValuesFactory;

public class DiskTableSchemeCreator implements SqlOpenHelper.OpenHelperCallback {

    /**
     * Current layout. Because of ON CONFLICT REPLACE on the (PARENT, NAME) key, inserting a row
     * whose PARENT and NAME already exist replaces the old row, so inserts double as updates.
     */
    private static final String DISK_TABLE_DEFINITION = "PARENT TEXT, NAME TEXT, RESOURCE_ID TEXT, DISPLAY_NAME TEXT, DISPLAY_NAME_TOLOWER TEXT, SIZE INTEGER, IS_DIR INTEGER NOT NULL, ETAG TEXT, LAST_MODIFIED INTEGER DEFAULT 0, MIME_TYPE TEXT, SHARED INTEGER DEFAULT 0, READONLY INTEGER DEFAULT 0, PUBLIC_URL TEXT, ETIME INTEGER DEFAULT 0, YEAR_MONTH INTEGER DEFAULT 0, PHOTOSLICE_TIME INTEGER, ALBUMS_MASK INTEGER DEFAULT 0, EXCLUDED_ALBUMS_MASK INTEGER DEFAULT 0, MEDIA_TYPE TEXT, OFFLINE_MARK INTEGER DEFAULT 0, ETAG_LOCAL TEXT, MPFS_FILE_ID TEXT, HAS_THUMBNAIL INTEGER DEFAULT 0, LAST_ACCESS INTEGER DEFAULT 0, ROW_TYPE INTEGER, ASPECT_RATIO INTEGER DEFAULT 0, WIDTH INTEGER, HEIGHT INTEGER, BEAUTY REAL, DURATION INTEGER, "
            + SqlFragments.primaryKeyClause(new String[]{"PARENT", "NAME"}) + " ON CONFLICT REPLACE ";

    /**
     * Column list for the repair rebuild in onOpen. It names all 30 columns of
     * DISK_TABLE_DEFINITION in the same order, so a column added to one must be added to the
     * other.
     */
    public static final String[] COLUMN_NAMES = {"PARENT", "NAME",
                                          "RESOURCE_ID", "DISPLAY_NAME",
                                          "DISPLAY_NAME_TOLOWER", "SIZE",
                                          "IS_DIR", "ETAG",
                                          "LAST_MODIFIED", "MIME_TYPE",
                                          "SHARED", "READONLY",
                                          "PUBLIC_URL", "ETIME",
                                          "YEAR_MONTH", "PHOTOSLICE_TIME",
                                          "ALBUMS_MASK", "EXCLUDED_ALBUMS_MASK",
                                          "MEDIA_TYPE", "OFFLINE_MARK",
                                          "ETAG_LOCAL", "MPFS_FILE_ID",
                                          "HAS_THUMBNAIL", "LAST_ACCESS",
                                          "ROW_TYPE", "ASPECT_RATIO",
                                          "WIDTH", "HEIGHT",
                                          "BEAUTY", "DURATION"};

    /**
     * The table as version 13 rebuilt it: the columns of versions 1-11 keyed by (PARENT, NAME);
     * FOLDER_TYPE of version 12 is not carried over.
     */
    private static final String ddlV13 = "PARENT TEXT, NAME TEXT, DISPLAY_NAME TEXT, DISPLAY_NAME_TOLOWER TEXT, SIZE INTEGER, IS_DIR INTEGER NOT NULL, ETAG TEXT, LAST_MODIFIED INTEGER DEFAULT 0, MIME_TYPE TEXT, SHARED INTEGER DEFAULT 0, READONLY INTEGER DEFAULT 0, PUBLIC_URL TEXT, ETIME INTEGER DEFAULT 0, YEAR_MONTH INTEGER DEFAULT 0, MEDIA_TYPE TEXT, OFFLINE_MARK INTEGER DEFAULT 0, ETAG_LOCAL TEXT, MPFS_FILE_ID TEXT, HAS_THUMBNAIL INTEGER DEFAULT 0, LAST_ACCESS INTEGER DEFAULT 0, "
            + SqlFragments.primaryKeyClause(new String[]{"PARENT", "NAME"}) + " ON CONFLICT REPLACE ";

    /**
     * Columns handed to the version 13 rebuild. They match ddlV13, and FOLDER_TYPE is absent, so
     * that column is not among those passed.
     */
    private static final String[] columnsV13 = {"PARENT", "NAME", "DISPLAY_NAME", "DISPLAY_NAME_TOLOWER", "SIZE",
            "IS_DIR", "ETAG", "LAST_MODIFIED", "MIME_TYPE", "SHARED", "READONLY", "PUBLIC_URL", "ETIME",
            "YEAR_MONTH", "MEDIA_TYPE", "OFFLINE_MARK", "ETAG_LOCAL", "MPFS_FILE_ID", "HAS_THUMBNAIL",
            "LAST_ACCESS"};

    /**
     * The version 13 table with ROW_TYPE (14) and ASPECT_RATIO (19), as version 25 rebuilt it.
     */
    private static final String ddlV25 = "PARENT TEXT, NAME TEXT, DISPLAY_NAME TEXT, DISPLAY_NAME_TOLOWER TEXT, SIZE INTEGER, IS_DIR INTEGER NOT NULL, ETAG TEXT, LAST_MODIFIED INTEGER DEFAULT 0, MIME_TYPE TEXT, SHARED INTEGER DEFAULT 0, READONLY INTEGER DEFAULT 0, PUBLIC_URL TEXT, ETIME INTEGER DEFAULT 0, YEAR_MONTH INTEGER DEFAULT 0, MEDIA_TYPE TEXT, OFFLINE_MARK INTEGER DEFAULT 0, ETAG_LOCAL TEXT, MPFS_FILE_ID TEXT, HAS_THUMBNAIL INTEGER DEFAULT 0, LAST_ACCESS INTEGER DEFAULT 0, ROW_TYPE INTEGER, ASPECT_RATIO INTEGER DEFAULT 0, "
            + SqlFragments.primaryKeyClause(new String[]{"PARENT", "NAME"}) + " ON CONFLICT REPLACE ";

    /**
     * ddlV25's columns: columnsV13 plus ROW_TYPE and ASPECT_RATIO, the columns added by the
     * version 14 and 19 steps.
     */
    private static final String[] columnsV25 = {"PARENT", "NAME", "DISPLAY_NAME", "DISPLAY_NAME_TOLOWER", "SIZE",
            "IS_DIR", "ETAG", "LAST_MODIFIED", "MIME_TYPE", "SHARED", "READONLY", "PUBLIC_URL", "ETIME",
            "YEAR_MONTH", "MEDIA_TYPE", "OFFLINE_MARK", "ETAG_LOCAL", "MPFS_FILE_ID", "HAS_THUMBNAIL",
            "LAST_ACCESS", "ROW_TYPE", "ASPECT_RATIO"};

    /**
     * Set at construction. When true, onOpen rebuilds DISK with the current layout and re-creates
     * its indexes on every open.
     */
    private final boolean needRepair;

    public DiskTableSchemeCreator(boolean needRepair) {
        this.needRepair = needRepair;
    }

    private void createResourceIdIndex(DatabaseWrapper db) {
        // RESOURCE_ID must be unique across rows. Rows from before version 51 get NULL there, and
        // SQLite lets a unique index hold many NULLs, so the index can still be built over them.
        db.execute("CREATE UNIQUE INDEX DISK_RESOURCE_ID ON DISK (RESOURCE_ID)");
    }

    private void createDiskIndexes(DatabaseWrapper db) {
        db.execute("CREATE INDEX DISK_LAST_MODIFIED_INDEX ON DISK (LAST_MODIFIED)");
        db.execute("CREATE INDEX DISK_NAME_INDEX ON DISK (NAME)");
    }

    /**
     * ORs the album's bit into ALBUMS_MASK, keeping other bits. It touches photoslice rows whose
     * BEAUTY satisfies the comparison text spliced after it and which lack the screenshots bit. In
     * SQLite & binds tighter than =, so the last test is (mask & bit) = 0. With ">= 1.31", BEAUTY
     * 1.5 gains the bit, 1.0 does not, and a NULL BEAUTY never matches.
     */
    private void updateAlbumsMask(DatabaseWrapper db, final BeautyBasedAlbumId albumId, final String beautyHypothesis) {
        db.execute("UPDATE DISK SET ALBUMS_MASK = ALBUMS_MASK | " + albumId.getBitMask()
                + " WHERE PHOTOSLICE_TIME IS NOT NULL AND BEAUTY " + beautyHypothesis
                + " AND ALBUMS_MASK & " + ScreenshotsAlbumId.INSTANCE.getBitMask() + " = 0");
    }

    private void addSharedAndReadonlyColumns(DatabaseWrapper db) {
    	db.execute("ALTER TABLE DISK ADD COLUMN SHARED INTEGER DEFAULT 0");
        db.execute("ALTER TABLE DISK ADD COLUMN READONLY INTEGER DEFAULT 0");
    }

    private void addPublicUrlColumn(DatabaseWrapper db) {
        db.execute("ALTER TABLE DISK ADD COLUMN PUBLIC_URL TEXT");
    }

    private void addEtimeAndYearMonthColumns(DatabaseWrapper db) {
        db.execute("ALTER TABLE DISK ADD COLUMN ETIME INTEGER DEFAULT 0");
        db.execute("ALTER TABLE DISK ADD COLUMN YEAR_MONTH INTEGER DEFAULT 0");
    }

    private void addMediaTypeColumn(DatabaseWrapper db) {
        db.execute("ALTER TABLE DISK ADD COLUMN MEDIA_TYPE TEXT");
    }

    private void addOfflineMarkColumns(DatabaseWrapper db) {
        db.execute("ALTER TABLE DISK ADD COLUMN OFFLINE_MARK INTEGER DEFAULT 0");
        db.execute("ALTER TABLE DISK ADD COLUMN ETAG_LOCAL TEXT");
        db.execute("ALTER TABLE DISK ADD COLUMN MPFS_FILE_ID TEXT");
        db.execute("ALTER TABLE DISK ADD COLUMN HAS_THUMBNAIL INTEGER DEFAULT 0");
    }

    private void addLastAccessColumn(DatabaseWrapper db) {
        db.execute("ALTER TABLE DISK ADD COLUMN LAST_ACCESS INTEGER DEFAULT 0");
    }

    private void addFolderTypeColumn(DatabaseWrapper db) {
        db.execute("ALTER TABLE DISK ADD COLUMN FOLDER_TYPE TEXT");
    }

    /**
     * onUpgrade runs createBaseIndexes right after this call to add the LAST_MODIFIED and NAME
     * indexes to the rebuilt table.
     */
    private void rebuildDiskTableV13(DatabaseWrapper db) {
        SqlTableHelper.rebuildTable(db, "DISK", ddlV13, columnsV13);
    }

    private void addRowTypeColumn(DatabaseWrapper db) {
        db.execute("ALTER TABLE DISK ADD COLUMN ROW_TYPE INTEGER");
        // ADD COLUMN leaves ROW_TYPE NULL, so existing rows are set to 1. The DISK_AND_QUEUE view
        // shows only rows with ROW_TYPE = 1.
        db.update("DISK", ContentValuesFactory.ofInt("ROW_TYPE", 1), null, null);
    }

    private void addAspectRatioColumn(DatabaseWrapper db) {
        db.execute("ALTER TABLE DISK ADD COLUMN ASPECT_RATIO INTEGER DEFAULT 0");
    }

    /**
     * Runs as the version 25 step. Unlike the version 13 step, onUpgrade follows it with no index
     * creation.
     */
    private void rebuildDiskTableV25(DatabaseWrapper db) {
        SqlTableHelper.rebuildTable(db, "DISK", ddlV25, columnsV25);
    }

    private void addPhotosliceTimeColumn(DatabaseWrapper db) {
        db.execute("ALTER TABLE DISK ADD COLUMN PHOTOSLICE_TIME INTEGER");
    }

    private void addAlbumsMaskColumn(DatabaseWrapper db) {
        db.execute("ALTER TABLE DISK ADD COLUMN ALBUMS_MASK INTEGER DEFAULT 0");
        // Runs right after the column is added, when every mask is 0, so assigning the photoslice
        // bit outright rather than OR-ing it loses nothing. Rows without PHOTOSLICE_TIME stay 0.
        db.execute("UPDATE DISK SET ALBUMS_MASK = " + PhotosliceAlbumId.INSTANCE.getBitMask()
                + " WHERE PHOTOSLICE_TIME IS NOT NULL");
    }

    private void addSizeAndBeautyColumns(DatabaseWrapper db) {
        db.execute("ALTER TABLE DISK ADD COLUMN WIDTH INTEGER");
        db.execute("ALTER TABLE DISK ADD COLUMN HEIGHT INTEGER");
        db.execute("ALTER TABLE DISK ADD COLUMN BEAUTY REAL");
        db.execute("ALTER TABLE DISK ADD COLUMN DURATION INTEGER");
    }

    private void updateAlbumsForBeauty(DatabaseWrapper db) {
        // Both comparisons are spliced after BEAUTY, giving "BEAUTY >= 1.31" and "BEAUTY <= -5.0".
        // A BEAUTY between them, such as 0, gets neither bit.
        updateAlbumsMask(db, BeautifulAlbumId.INSTANCE, ">= 1.31");
        updateAlbumsMask(db, UnbeautifulAlbumId.INSTANCE, "<= -5.0");
    }

    private void addExcludedAlbumsMaskColumn(DatabaseWrapper db) {
        db.execute("ALTER TABLE DISK ADD COLUMN EXCLUDED_ALBUMS_MASK INTEGER DEFAULT 0");
        // Clears BEAUTY only on photoslice rows that carry the screenshots bit, the same rows
        // updateAlbumsMask leaves out. Other rows keep their values.
        db.execute("UPDATE DISK SET BEAUTY = NULL WHERE PHOTOSLICE_TIME IS NOT NULL AND BEAUTY IS NOT NULL AND ALBUMS_MASK & "
                + ScreenshotsAlbumId.INSTANCE.getBitMask() + " > 0");
    }

    private void addResourceIdColumn(DatabaseWrapper db) {
        db.execute("ALTER TABLE DISK ADD COLUMN RESOURCE_ID TEXT");
    }

    @Override
    public void onCreate(DatabaseWrapper db) {
        // Builds the table straight from the current definition, so a fresh database already has
        // every column that the onUpgrade steps add.
        db.execute("CREATE TABLE DISK (" + DISK_TABLE_DEFINITION + ");");
        createIndexes(db);
    }

    /**
     * Uses plain CREATE INDEX throughout, so it fails if any of these indexes already exists on
     * DISK.
     */
    private void createIndexes(DatabaseWrapper db) {
        createBaseIndexes(db);
        createRowTypeIndex(db);
        createEtagAndEtimeIndexes(db);
        createPhotosliceTimeIndex(db);
        createResourceIdIndex(db);
    }

    private void createBaseIndexes(DatabaseWrapper db) {
        createDiskIndexes(db);
    }

    private void createRowTypeIndex(DatabaseWrapper db) {
        db.execute("CREATE INDEX disk_row_type_index ON DISK (ROW_TYPE)");
    }

    private void createAspectRatioIndex(DatabaseWrapper db) {
        db.execute("CREATE INDEX disk_aspect_ratio_index ON DISK (ASPECT_RATIO)");
    }

    private void recreateEtagIndexes(DatabaseWrapper db) {
        // IF EXISTS and IF NOT EXISTS let this step work whether or not the combined index or the
        // single-column ones are already present.
        db.execute("DROP INDEX IF EXISTS DISK_ETAG_ETIME_INDEX");
        db.execute("CREATE INDEX IF NOT EXISTS DISK_ETAG_INDEX ON DISK (ETAG)");
        db.execute("CREATE INDEX IF NOT EXISTS DISK_ETIME_INDEX ON DISK (ETIME)");
    }

    private void createEtagAndEtimeIndexes(DatabaseWrapper db) {
        db.execute("CREATE INDEX DISK_ETAG_INDEX ON DISK (ETAG)");
        db.execute("CREATE INDEX DISK_ETIME_INDEX ON DISK (ETIME)");
    }

    private void createPhotosliceTimeIndex(DatabaseWrapper db) {
        db.execute("CREATE INDEX DISK_PHOTOSLICE_TIME_INDEX ON DISK (PHOTOSLICE_TIME)");
    }

    /**
     * Each step runs when oldVersion is below its number, in ascending order, so an old database
     * gets every later step once. For example, oldVersion 44 runs only the steps for 45, 46 and
     * 51. Order matters: PHOTOSLICE_TIME (36) must exist before the ALBUMS_MASK update (43) reads
     * it, and BEAUTY (44) before the beauty albums (45). The version 25 rebuild also precedes the
     * columns added later, since ddlV25 lacks them.
     */
    @Override
    public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            addSharedAndReadonlyColumns(db);
        }

        if (oldVersion < 5) {
            addPublicUrlColumn(db);
        }

        if (oldVersion < 6) {
            addEtimeAndYearMonthColumns(db);
        }

        if (oldVersion < 9) {
            addMediaTypeColumn(db);
        }

        if (oldVersion < 10) {
            addOfflineMarkColumns(db);
        }

        if (oldVersion < 11) {
            addLastAccessColumn(db);
        }

        if (oldVersion < 12) {
            addFolderTypeColumn(db);
        }

        if (oldVersion < 13) {
            rebuildDiskTableV13(db);
            createBaseIndexes(db);
        }

        if (oldVersion < 14) {
            addRowTypeColumn(db);
            createRowTypeIndex(db);
        }

        if (oldVersion < 19) {
            addAspectRatioColumn(db);
            createAspectRatioIndex(db);
        }

        if (oldVersion < 25) {
            rebuildDiskTableV25(db);
        }

        if (oldVersion < 31) {
            recreateEtagIndexes(db);
        }

        if (oldVersion < 36) {
            addPhotosliceTimeColumn(db);
            createPhotosliceTimeIndex(db);
        }

        if (oldVersion < 43) {
            addAlbumsMaskColumn(db);
        }

        if (oldVersion < 44) {
            addSizeAndBeautyColumns(db);
        }

        if (oldVersion < 45) {
            updateAlbumsForBeauty(db);
        }

        if (oldVersion < 46) {
            addExcludedAlbumsMaskColumn(db);
        }

        if (oldVersion < 51) {
            addResourceIdColumn(db);
            createResourceIdIndex(db);
        }
    }

    @Override
    public void onOpen(DatabaseWrapper db) {
        if (needRepair) {
            AppLog.warning("DiskTableSchemeCreator", "repair");
            SqlTableHelper.rebuildTable(db, "DISK", DISK_TABLE_DEFINITION, COLUMN_NAMES);
            createIndexes(db);
        }
        db.execute("PRAGMA case_sensitive_like=true;");
    }


}
