/*
 * Plugs into the SQLite open helper to create the albums schema, which is the SQLDelight-generated
 * tables plus the AlbumFile view. The view joins album items to DISK rows by resource id and
 * exposes the file path as PARENT/NAME. On every open, a missing view marks the album schema as
 * incomplete, and all album tables are then dropped and rebuilt empty, so their rows are lost.
 * onUpgrade is left empty because rebuilding is driven from onOpen.
 */
package ru.yandex.blackwolf.albums

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback

import com.squareup.sqldelight.android.AndroidSqliteDriver

import ru.yandex.blackwolf.albums.database.AlbumDatabase as AlbumsDb
import ru.yandex.blackwolf.sql.DatabaseWrapper
import ru.yandex.blackwolf.sql.SqlTableHelper

/**
 * Callback for creating the albums table on a new or existing data bases
 */
object AlbumSchemaCallback : Callback(0) {

    /**
     * Reuses SQLDelight's own callback only for its onCreate, which runs the generated CREATE
     * statements for the album tables.
     */
    private val schema = AndroidSqliteDriver.Callback(AlbumsDb.Schema)

    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // do nothing
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
            CREATE VIEW AlbumFile AS
            SELECT albumId, dirty, resourceId, AlbumItem.eTime,
                MIME_TYPE AS mimeType, PARENT || '/' || NAME AS path, ETAG AS eTag,
                DISK.rowid AS diskRowId
            FROM AlbumItem
            INNER JOIN DISK ON RESOURCE_ID = resourceId
        """
        )
        schema.onCreate(db)
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        val helperDatabase = DatabaseWrapper(db)
        // The view serves as the marker for the whole album schema, so its absence causes every
        // album table to be dropped, even tables that still exist.
        val fileViewExists = SqlTableHelper.viewExists(helperDatabase, "AlbumFile")
        if (!fileViewExists) {
            db.execSQL("DROP TABLE IF EXISTS AlbumHeader")
            db.execSQL("DROP TABLE IF EXISTS AlbumItem")
            db.execSQL("DROP TABLE IF EXISTS Album")
            db.execSQL("DROP TABLE IF EXISTS AlbumDatabaseInfo")
            // The view is dropped too, so that onCreate can recreate it without a name clash.
            db.execSQL("DROP VIEW IF EXISTS AlbumFile")
            onCreate(db)
        }
    }
}
