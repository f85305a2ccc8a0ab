/*
 * Migration from schema 45 to 46 that clears the beauty value of photoslice items that belong to
 * none of the beauty albums.
 */
package ru.yandex.blackwolf.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import ru.yandex.blackwolf.model.beautyAlbums

internal object BeautyResetMigration : Migration(45, 46) {

    override fun migrate(db: SupportSQLiteDatabase) {
        // The AND is 0 only when no beautyAlbums bit is set. For example, a mask of 4 and an
        // albumsMask of 3 give 0, so that row is reset.
        db.execSQL("""
            UPDATE MediaItems SET beauty = NULL
            WHERE photosliceTime IS NOT NULL
            AND beauty IS NOT NULL AND albumsMask & ${beautyAlbums.mask} = 0
        """)
    }

}
