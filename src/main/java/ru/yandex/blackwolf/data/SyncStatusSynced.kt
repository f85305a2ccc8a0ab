/*
 * Room migration from schema 46 to 47 that adds albumsMask to MediaDownloads, with existing rows
 * set to 0.
 */
package ru.yandex.blackwolf.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object SyncStatusSynced : Migration(46, 47) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE MediaDownloads ADD COLUMN albumsMask INTEGER NOT NULL DEFAULT 0")
    }
}
