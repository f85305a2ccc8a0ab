/*
 * Room migration from schema 41 to 42 that adds a non-null albumsMask column to MediaItems,
 * defaulting to 0.
 */
package ru.yandex.blackwolf.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import ru.yandex.blackwolf.model.PhotosliceAlbumId

internal object AlbumsMaskMigration : Migration(41, 42) {

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE MediaItems ADD COLUMN albumsMask INTEGER NOT NULL DEFAULT 0")
        // Only rows with a photoslice time get the photoslice album bit. Their mask is set
        // outright, not OR-ed, and all other rows stay 0.
        db.execSQL("""
            UPDATE MediaItems SET albumsMask = ${PhotosliceAlbumId.bitMask}
            WHERE photosliceTime IS NOT NULL
        """)
    }
}
