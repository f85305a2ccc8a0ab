/*
 * Writes the AlbumHeader table with raw SQL on the SqlDriver: clearing rows, resetting the dirty
 * flag, deleting by album and flag, and rebuilding per-day rows from AlbumFile. After each
 * statement, notifyQueries is called with the albumsQueries list held by
 * database.albumDatabaseInfoQueries, so Query objects registered there run again. Boolean dirty
 * flags are stored as 1 or 0.
 */
package ru.yandex.blackwolf.albums.database.multiplatform

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import ru.yandex.blackwolf.albums.database.AlbumRecordQueries

internal class AlbumHeaderQueriesImpl(
    private val database: AlbumDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), AlbumRecordQueries {

    /**
     * Delete all album records
     */
    override fun deleteAll() {
        driver.execute(-859453664, """DELETE FROM AlbumHeader""", 0)
        notifyQueries(-859453664, { database.albumDatabaseInfoQueries.albumsQueries })
    }

    /**
     * Reset dirty flag to 0 in all headers of the album
     */
    override fun deleteByName(albumId: String) {
        driver.execute(-2046145646, """UPDATE AlbumHeader SET dirty = 0 WHERE albumId = ?1""", 1) {
            bindString(1, albumId)
        }
        notifyQueries(-2046145646, { database.albumDatabaseInfoQueries.albumsQueries })
    }

    /**
     * Delete the album's headers with the given dirty flag
     */
    override fun updateFlag(albumId: String, dirty: Boolean) {
        driver.execute(-445259513, """DELETE FROM AlbumHeader WHERE albumId = ?1 AND dirty = ?2""", 2) {
            bindString(1, albumId)
            bindLong(2, if (dirty) 1L else 0L)
        }
        notifyQueries(-445259513, { database.albumDatabaseInfoQueries.albumsQueries })
    }

    /**
     * Build per-day headers from the album's files, with days shifted by the given time zone offset
     */
    override fun updateFlagAt(albumId: String, dirty: Boolean, tzOffset: Long) {
        // Each AlbumFile eTime is shifted by tzOffset and integer-divided into 86400000 ms days,
        // and rows are grouped by that day. The start is local midnight with tzOffset subtracted
        // back, and the end is 1 ms before the next midnight. For example, eTime 90000000 with
        // tzOffset 3600000 gives 93600000 / 86400000 = 1, so start = 86400000 - 3600000 = 82800000
        // and end = 82800000 + 86399999. Files with a null eTime are skipped.
        driver.execute(781556049, """INSERT INTO AlbumHeader (albumId, dirty, count, start, end)
            |SELECT ?1, ?2, COUNT(),
            |    (eTime + ?3) / 86400000 * 86400000 - ?3,
            |    (eTime + ?3) / 86400000 * 86400000 + 86399999 - ?3
            |FROM AlbumFile
            |WHERE albumId = ?1 AND dirty = ?2 AND eTime IS NOT NULL
            |GROUP BY (eTime + ?3) / 86400000""".trimMargin(), 3) {
            bindString(1, albumId)
            bindLong(2, if (dirty) 1L else 0L)
            bindLong(3, tzOffset)
        }
        notifyQueries(781556049, { database.albumDatabaseInfoQueries.albumsQueries })
    }

    /**
     * Delete the album's headers which have dirty == 0
     */
    override fun deleteByKey(albumId: String) {
        driver.execute(875897574, """DELETE FROM AlbumHeader WHERE albumId = ?1 AND dirty = 0""", 1) {
            bindString(1, albumId)
        }
        notifyQueries(875897574, { database.albumDatabaseInfoQueries.albumsQueries })
    }
}
