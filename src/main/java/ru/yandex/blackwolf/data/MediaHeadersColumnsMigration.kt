/*
 * Migration from schema 31 to 32 that adds images and videos counts to MediaHeaders. SQLite needs
 * the DEFAULT 0 to add a NOT NULL column, and existing rows receive that 0.
 */
package ru.yandex.blackwolf.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal object MediaHeadersColumnsMigration : Migration(31, 32) {

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE MediaHeaders ADD COLUMN images INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE MediaHeaders ADD COLUMN videos INTEGER NOT NULL DEFAULT 0")
    }
}
