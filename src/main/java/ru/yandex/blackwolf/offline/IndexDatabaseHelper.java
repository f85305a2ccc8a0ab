/*
 * Opens index.db and defines its single FILE_INDEX table, with an upgrade hook that refuses every
 * version change and a setting applied on each open that makes LIKE case-sensitive.
 */
package ru.yandex.blackwolf.offline;

import android.content.Context;

import javax.inject.Inject;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlFragments;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public class IndexDatabaseHelper extends SqlOpenHelper {

    @Inject
    public IndexDatabaseHelper(Context context) {
        this(context, "index.db", 1);
    }

    public IndexDatabaseHelper(Context context, String dbName, int version) {
        super(context, dbName, version);
    }

    @Override
    public void onCreateDb(DatabaseWrapper db) {
        // The key clause over PARENT and NAME carries ON CONFLICT REPLACE, so inserting a pair
        // that is already present replaces the old row instead of failing.
        db.execSql("CREATE TABLE FILE_INDEX (PARENT TEXT, NAME TEXT, MPFS_ID TEXT, MD5 TEXT, SHA256 TEXT, FILE_SIZE INTEGER, IS_PUBLIC INTEGER, IS_INVISIBLE INTEGER, IS_CONTENT_NOT_AVAIL INTEGER, IS_SHARED_DIR INTEGER, HAS_METADATA INTEGER, IS_DIR INTEGER, IS_READ_ONLY INTEGER, INDEX_ETAG TEXT, LAST_MODIFIED INTEGER, ETIME INTEGER, MEDIA_TYPE TEXT, MIME_TYPE TEXT, "
                + SqlFragments.primaryKeyClause(new String[]{"PARENT", "NAME"})
                + " ON CONFLICT REPLACE )");
    }

    @Override
    public void onUpgradeDb(DatabaseWrapper db, int oldVersion, int newVersion) {
        // Any call throws UnsupportedOperationException; the injected constructor passes version
        // 1.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onOpenDb(DatabaseWrapper db) {
        super.onOpenDb(db);
        db.execSql("PRAGMA case_sensitive_like=true;");
    }

}
