/*
 * Defines the views over DISK and the upload queue. DISK_VIEW exposes DISK columns with rowid as
 * _id, and DISK_AND_QUEUE merges file rows with pending queue rows into one listing. onCreate
 * makes both, onUpgrade drops and remakes them for databases older than version 46, and onOpen
 * does nothing.
 */
package ru.yandex.blackwolf.provider;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlFragments;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public class DiskViewSchemeCreator implements SqlOpenHelper.OpenHelperCallback {

    /**
     * Columns DISK_VIEW shows. DISK columns not named here, such as PHOTOSLICE_TIME or
     * RESOURCE_ID, are not visible through the view.
     */
    private static final String[] DISK_VIEW_BASE_COLUMNS = { "PARENT", "NAME",
                                                      "DISPLAY_NAME",
                                                      "DISPLAY_NAME_TOLOWER",
                                                      "SIZE", "IS_DIR",
                                                      "ETAG", "LAST_MODIFIED",
                                                      "MIME_TYPE", "SHARED",
                                                      "READONLY", "PUBLIC_URL",
                                                      "ETIME", "YEAR_MONTH",
                                                      "MEDIA_TYPE",
                                                      "OFFLINE_MARK",
                                                      "ETAG_LOCAL",
                                                      "MPFS_FILE_ID",
                                                      "HAS_THUMBNAIL",
                                                      "LAST_ACCESS", "ROW_TYPE",
                                                      "ASPECT_RATIO" };

    private void createDiskView(DatabaseWrapper db) {
        // One slot larger so position 0 can hold the rowid alias, with the base columns shifted
        // right by one.
        final String[] columns = new String[DISK_VIEW_BASE_COLUMNS.length + 1];
        System.arraycopy(DISK_VIEW_BASE_COLUMNS, 0, columns, 1, DISK_VIEW_BASE_COLUMNS.length);
        columns[0] = "rowid AS _id";
        db.execute("CREATE VIEW DISK_VIEW AS "
                + SqlFragments.selectClause(columns) + " FROM DISK");
    }

    @Override
    public void onCreate(DatabaseWrapper db) {
        // Both halves of UNION ALL list the same 25 columns in the same order, because SQLite
        // pairs them by position and names them from the first SELECT. DISK rows use -rowid as _id
        // while queue rows keep their own, so positive ids never clash: rowid 7 becomes -7. Only
        // ROW_TYPE 1 rows and queue rows with state below 3 appear, and disk rows get state -1.
        db.execute("CREATE VIEW DISK_AND_QUEUE AS SELECT -rowid AS _id, PARENT, DISPLAY_NAME, DISPLAY_NAME_TOLOWER, SIZE, IS_DIR, ETAG, LAST_MODIFIED, NAME, MIME_TYPE, SHARED, READONLY, PUBLIC_URL, MEDIA_TYPE, ETIME, YEAR_MONTH, OFFLINE_MARK, ETAG_LOCAL, MPFS_FILE_ID, HAS_THUMBNAIL, ASPECT_RATIO, -1 AS state, 0 AS error_reason, NULL AS src_name, 0 AS uploaded_size FROM DISK WHERE ROW_TYPE = 1 UNION ALL SELECT _id, dest_dir AS PARENT, dest_name AS DISPLAY_NAME, src_name_tolower AS DISPLAY_NAME_TOLOWER, SIZE AS SIZE, is_dir AS IS_DIR, NULL AS ETAG, date AS LAST_MODIFIED, dest_name AS NAME, NULL AS MIME_TYPE, 0 AS SHARED, 0 AS READONLY, NULL AS PUBLIC_URL, MEDIA_TYPE AS MEDIA_TYPE, ETIME AS ETIME, YEAR_MONTH AS YEAR_MONTH, 0 AS OFFLINE_MARK, NULL AS ETAG_LOCAL, NULL AS MPFS_FILE_ID, 0 AS HAS_THUMBNAIL, 0 AS ASPECT_RATIO, state, error_reason, src_name, uploaded_size FROM DISK_QUEUE WHERE state < 3;");
        createDiskView(db);
    }

    @Override
    public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion) {
        if (oldVersion < 46) {
            // Both views are dropped first because CREATE VIEW without IF NOT EXISTS fails on an
            // existing view.
            db.execute("DROP VIEW IF EXISTS DISK_VIEW");
            db.execute("DROP VIEW IF EXISTS DISK_AND_QUEUE");
            onCreate(db);
        }
    }

    @Override
    public void onOpen(DatabaseWrapper db) {
    }

}
