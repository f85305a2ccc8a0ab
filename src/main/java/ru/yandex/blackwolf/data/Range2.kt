package ru.yandex.blackwolf.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * A no-op migration for any version range. Registering it lets Room move the stored version
 * forward without touching tables.
 */
open class Range2(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // No schema changes for this version range.
    }
}
