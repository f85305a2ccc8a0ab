/*
 * Migration from schema 32 to 33 that creates the Previews table with an autoincrement id, plus
 * two composite indexes for lookups by eTag and type or by mediaStoreId, mimeType and type.
 */
package ru.yandex.blackwolf.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal object PreviewsTableMigration : Migration(32, 33) {

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("""
            CREATE TABLE Previews (
            id INTEGER PRIMARY KEY AUTOINCREMENT,
            eTag TEXT,
            mediaStoreId INTEGER,
            mimeType TEXT NOT NULL,
            type INTEGER NOT NULL)
        """)
        // Index names follow Room's index_<table>_<columns> form, which Room's schema check
        // compares against the entity's declared indexes.
        db.execSQL("CREATE INDEX index_Previews_eTag_type ON Previews (eTag, type)")
        db.execSQL("CREATE INDEX index_Previews_mediaStoreId_mimeType_type ON Previews (mediaStoreId, mimeType, type)")
    }
}
