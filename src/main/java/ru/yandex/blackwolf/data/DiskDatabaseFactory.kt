/*
 * Builds the Room disk database on an existing SqlOpenHelper instead of a helper Room would
 * create. The custom factory hands Room that shared helper after attaching Room's callback to it.
 * Migrations and destructive-fallback versions all come from SyncRanges.
 */
package ru.yandex.blackwolf.data

import android.content.Context
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteOpenHelper
import ru.yandex.blackwolf.sql.SqlOpenHelper

internal object DiskDatabaseFactory {

    @JvmStatic
    fun createDiskDatabase(
        dbOpenHelper: SqlOpenHelper,
        context: Context
    ): RoomDiskDatabase {
        // Room gets the shared open helper instead of creating its own
        val configuration = object : SupportSQLiteOpenHelper.Factory {
            override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
                // Room's callback carries its create, open and migration handling, so it is added
                // to the shared helper before that helper is returned to Room.
                dbOpenHelper.addCallback(configuration.callback)
                return dbOpenHelper.openHelper
            }
        }
        // Runs on every call and removes any database file named gallery before the disk database
        // is built.
        context.deleteDatabase("gallery")
        // Migrations from both SyncRanges lists are registered. For the start versions from
        // getIndices, Room drops and recreates the tables instead of failing when no migration
        // path exists.
        return Room
            .databaseBuilder(
                context,
                RoomDiskDatabase::class.java,
                "disk"
            )
            .addMigrations(*SyncRanges.getStatuses().toTypedArray())
            .addMigrations(*SyncRanges.getRanges().toTypedArray())
            .fallbackToDestructiveMigrationFrom(*SyncRanges.getIndices().toIntArray())
            .openHelperFactory(configuration)
            .build()
    }
}
