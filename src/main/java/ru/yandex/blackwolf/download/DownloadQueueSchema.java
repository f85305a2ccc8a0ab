/*
 * Defines the queue table and keeps it current as an open-helper callback. onCreate builds the
 * table with an index on serverPath, onUpgrade adds the publicKey column for databases older than
 * version 2, and onOpen turns on case-sensitive LIKE for each opened connection.
 */
package ru.yandex.blackwolf.download;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public class DownloadQueueSchema implements SqlOpenHelper.OpenHelperCallback {

    @Override
    public void onCreate(DatabaseWrapper table) {
        table.execSQL(
            "CREATE TABLE queue (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "serverPath TEXT NOT NULL, " +
                "destinationDirectory TEXT, " +
                "type INTEGER NOT NULL, " +
                "unfinishedDownloadPath TEXT, " +
                "taskId INTEGER NOT NULL, " +
                "size INTEGER DEFAULT 0, " +
                "downloadedSize INTEGER DEFAULT 0, " +
                "state INTEGER NOT NULL, " +
                "publicKey TEXT" +
                ")");
        // The index backs the many serverPath comparisons in DownloadQueueDao.
        table.execSQL("CREATE INDEX SERVER_PATH_INDEX ON queue (serverPath)");
    }

    @Override
    public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion) {
        // Fresh databases already get publicKey from onCreate, so the column is added only when
        // upgrading from a version below 2.
        if (oldVersion < 2) {
            addPublicKeyColumn(db);
        }
    }

    @Override
    public void onOpen(DatabaseWrapper db) {
        // With case-sensitive LIKE, the descendant matches on "path/%" treat "/A/x" and "/a/x" as
        // different, just as the exact serverPath comparison does.
        db.execSQL("PRAGMA case_sensitive_like=true;");
    }

    private void addPublicKeyColumn(DatabaseWrapper db) {
        db.execSQL("ALTER TABLE queue ADD COLUMN publicKey TEXT");
    }

}
