/*
 * Reads and writes the AlbumDatabaseInfo row with id 0, which holds databaseId, handle, revision
 * and a snapshot status stored as a Long through snapshotStatusAdapter. Writes notify infoQueries,
 * so Query objects from createInfoQuery run again. The class also owns albumsQueries, the listener
 * list that AlbumHeaderQueriesImpl notifies through database.albumDatabaseInfoQueries.
 */
package ru.yandex.blackwolf.albums.database.multiplatform

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import ru.yandex.blackwolf.albums.database.AlbumDatabaseInfo
import ru.yandex.blackwolf.albums.database.AlbumsSnapshotQueries
import ru.yandex.blackwolf.albums.model.AlbumsSnapshotStatus

internal class AlbumInfoQueriesImpl(
    private val database: AlbumDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), AlbumsSnapshotQueries {

    /**
     * Listeners for Query objects from createInfoQuery; every write to AlbumDatabaseInfo in this
     * class notifies this list.
     */
    internal val infoQueries: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Shared listener list for queries over the album tables; AlbumHeaderQueriesImpl notifies it,
     * and selectIds registers its Query here.
     */
    internal val albumsQueries: MutableList<Query<*>> = copyOnWriteList()

    override fun selectAll(): Query<AlbumDatabaseInfo> {
        return createInfoQuery { id, databaseId, handle, revision, snapshotStatus -> AlbumDatabaseInfo.AlbumDatabaseInfoImpl(
            id,
            databaseId,
            handle,
            revision,
            snapshotStatus
        ) }
    }

    /**
     * Reads the single database info row (id = 0)
     */
    fun <T : Any> createInfoQuery(mapper: (Long, String, String, Long, AlbumsSnapshotStatus) -> T): Query<T> {
        // Columns are read by position 0 to 4 and forced non-null with !!, so a NULL in any of
        // them throws; a table with no id 0 row yields no results.
        return Query(
            -1509213052,
            infoQueries,
            driver,
            "AlbumDatabase.sq",
            "query",
            "SELECT * FROM AlbumDatabaseInfo WHERE id = 0"
        ) { cursor ->
            mapper(
                cursor.getLong(0)!!,
                cursor.getString(1)!!,
                cursor.getString(2)!!,
                cursor.getLong(3)!!,
                database.albumDatabaseInfoAdapter.snapshotStatusAdapter.decode(cursor.getLong(4)!!)
            )
        }
    }

    /**
     * Stores the given revision in the database info row
     */
    override fun deleteById(revision: Long) {
        driver.execute(-996357240, """UPDATE AlbumDatabaseInfo SET revision = ?1 WHERE id = 0""", 1) {
            bindLong(1, revision)
        }
        notifyQueries(-996357240, { database.albumDatabaseInfoQueries.infoQueries })
    }

    /**
     * Save new snapshot handle as the first entity in database
     */
    override fun insertSnapshot(
        databaseId: String,
        handle: String,
        revision: Long,
        snapshotStatus: AlbumsSnapshotStatus
    ) {
        // The id is fixed to 0 so that this is the row createInfoQuery reads and the UPDATE
        // statements change.
        driver.execute(641035604, """INSERT OR REPLACE INTO AlbumDatabaseInfo(id, databaseId, handle, revision, snapshotStatus) VALUES (0, ?1, ?2, ?3, ?4)""", 4) {
            bindString(1, databaseId)
            bindString(2, handle)
            bindLong(3, revision)
            bindLong(4, database.albumDatabaseInfoAdapter.snapshotStatusAdapter.encode(snapshotStatus))
        }
        notifyQueries(641035604, { database.albumDatabaseInfoQueries.infoQueries })
    }

    /**
     * Change snapshot status in the database
     */
    override fun updateStatus(snapshotStatus: AlbumsSnapshotStatus) {
        driver.execute(2103643331, """UPDATE AlbumDatabaseInfo SET snapshotStatus = ?1 WHERE id = 0""", 1) {
            bindLong(1, database.albumDatabaseInfoAdapter.snapshotStatusAdapter.encode(snapshotStatus))
        }
        notifyQueries(2103643331, { database.albumDatabaseInfoQueries.infoQueries })
    }

    override fun selectIds(): Query<Long> {
        // Cross join of Album, AlbumItem and AlbumHeader that returns 1 per combination, so it
        // yields rows only when all three tables are non-empty.
        return Query(-1190280319, albumsQueries, driver, "AlbumDatabase.sq", "query1FromAlbumsItemsHeaders", """
      |SELECT 1 FROM Album, AlbumItem, AlbumHeader
      """.trimMargin()) { cursor ->
        cursor.getLong(0)!!
      }
    }

    override fun deleteAll() {
        // Unlike the other writes here, this removes every row regardless of id.
        driver.execute(72276335, """DELETE FROM AlbumDatabaseInfo""", 0)
        notifyQueries(72276335, { database.albumDatabaseInfoQueries.infoQueries })
    }
}
