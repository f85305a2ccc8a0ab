/*
 * Migration from schema 42 to 43 that adds an index on MediaItems.syncStatus, named in Room's
 * index_<table>_<column> form.
 */
package ru.yandex.blackwolf.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal object SyncStatusIndexMigration : Migration(42, 43) {

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE INDEX index_MediaItems_syncStatus ON MediaItems (syncStatus)")
    }
}
