/*
 * Migration from schema 37 to 38 that moves path, mTime, size and hash values from MediaItems into
 * a new MediaHashes table keyed by path. It then clears sha256 in MediaItems and adds a
 * rescanAskedAt column.
 */
package ru.yandex.blackwolf.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal object MediaHashesMigration : Migration(37, 38) {

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("""
            CREATE TABLE MediaHashes (
                path TEXT NOT NULL PRIMARY KEY,
                mTime INTEGER NOT NULL,
                size INTEGER NOT NULL,
                md5 TEXT NOT NULL,
                sha256 TEXT NOT NULL
            )
        """)
        // Copies only rows with a known md5 and sha256. OR REPLACE keeps one row per path.
        db.execSQL("""
            INSERT OR REPLACE INTO MediaHashes (path, mTime, size, md5, sha256)
            SELECT path, mTime, size, md5, sha256
            FROM MediaItems WHERE md5 IS NOT NULL AND sha256 IS NOT NULL
        """)
        // Runs after the copy, so the sha256 values already live in MediaHashes. Running it first
        // would leave nothing to copy.
        db.execSQL("UPDATE MediaItems SET sha256 = NULL")
        // Nullable with no default, so every existing row starts with NULL.
        db.execSQL("ALTER TABLE MediaItems ADD COLUMN rescanAskedAt INTEGER")
    }
}
