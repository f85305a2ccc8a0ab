/*
 * Migration from schema 36 to 37 that creates the MediaDownloads table, keyed by path, and adds a
 * downloadETag column to MediaItems.
 */
package ru.yandex.blackwolf.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal object MediaDownloadsMigration : Migration(36, 37) {

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("""
            CREATE TABLE MediaDownloads (
                path TEXT NOT NULL PRIMARY KEY,
                photosliceTime INTEGER NOT NULL,
                size INTEGER NOT NULL,
                eTag TEXT
            )
        """)
        // The column has no default, so every existing row gets NULL.
        db.execSQL("ALTER TABLE MediaItems ADD COLUMN downloadETag TEXT")
    }
}
