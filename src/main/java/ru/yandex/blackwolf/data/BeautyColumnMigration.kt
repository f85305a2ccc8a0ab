/*
 * Migration from schema 44 to 45 that adds a nullable REAL beauty column to MediaItems, so
 * existing rows start with NULL.
 */
package ru.yandex.blackwolf.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal object BeautyColumnMigration : Migration(44, 45) {

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE MediaItems ADD COLUMN beauty REAL")
    }

}
