/*
 * Creates the RECENT_AUTOUPLOADS table for the shared open helper, with path as primary key and an
 * index on parentHash, mediaType and duration matching the DAO's statistics filters.
 */
package ru.yandex.blackwolf.autoupload.stats

import ru.yandex.blackwolf.sql.DatabaseWrapper
import ru.yandex.blackwolf.sql.SqlOpenHelper

internal class RecentAutouploadSchema : SqlOpenHelper.OpenHelperCallback {
    
    override fun onCreate(db: DatabaseWrapper) {
        db.execSQL("""
            CREATE TABLE RECENT_AUTOUPLOADS (
                path TEXT NOT NULL PRIMARY KEY,
                parentHash INTEGER NOT NULL,
                mediaType INTEGER NOT NULL,
                dateTaken INTEGER NOT NULL,
                dateUploaded INTEGER,
                duration INTEGER,
                md5Uploaded TEXT
            )
        """)
        db.execSQL("""
            CREATE INDEX RECENT_AUTOUPLOADS_STAT_INDEX ON RECENT_AUTOUPLOADS (parentHash, mediaType, duration)
        """)
    }
    
    override fun onUpgrade(db: DatabaseWrapper, oldVersion: Int, newVersion: Int) {
        // Only upgrades from below version 39 create the table; later upgrades leave it alone, and
        // running the plain CREATE TABLE again would fail on an existing table.
        if (oldVersion < 39) onCreate(db)
    }
    
    override fun onOpen(db: DatabaseWrapper) {}
}
