/*
 * Runs the Album table's SQL through a SqlDriver and turns its rows into Kotlin values,
 * implementing AlbumFetchQueries. Read methods return lazy Query objects built from three inner
 * classes. Each class registers in one of three copy-on-write lists, and its execute() runs the
 * SELECT only when the Query is run. Every write method runs one statement and then calls
 * notifyQueries with the info query list plus the three lists from database.albumQueries, so
 * listeners of live queries are told to re-read. Booleans are stored as 1 or 0, and fetch statuses
 * pass through the albumAdapter's fetchStatusAdapter in both directions.
 */
package ru.yandex.blackwolf.albums.database.multiplatform

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import ru.yandex.blackwolf.albums.database.Album
import ru.yandex.blackwolf.albums.database.AlbumFetchQueries
import ru.yandex.blackwolf.albums.model.AlbumFetchStatus

/**
 * Extends TransacterImpl, so callers can group several of these writes in one transaction through
 * the inherited transaction support.
 */
internal class AlbumQueriesImpl(
  private val database: AlbumDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AlbumFetchQueries {
  /**
   * Maps a SELECT * row by column index 0 to 9, so the mapper's argument order must match the
   * table's column order. Each getter is forced non-null with !!, so a NULL in any column throws.
   * Column 1 reads as true only when it holds exactly 1.
   */
  fun <T : Any> selectByUrl(id: String, mapper: (
    id: String,
    dirty: Boolean,
    fetchStatus: AlbumFetchStatus,
    type: String,
    position: Long,
    title: String,
    itemsCount: Long,
    coverId: String,
    created: String,
    modified: String
  ) -> T): Query<T> = QueryNotDirty(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!! == 1L,
      database.albumAdapter.fetchStatusAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!
    )
  }

  /**
   * Only a row whose dirty flag is 0 comes back. A dirty album with this id gives an empty result.
   */
  override fun selectByUrl(id: String): Query<Album> = selectByUrl(id) { id_, dirty, fetchStatus, type,
      position, title, itemsCount, coverId, created, modified ->
    Album.AlbumImpl(id_, dirty, fetchStatus, type, position, title, itemsCount, coverId, created, modified)
  }

  /**
   * Ids of rows whose dirty flag equals the argument, with true bound as 1 and false as 0. The
   * query registers in idsQueries.
   */
  override fun selectIdsByFlag(dirty: Boolean): Query<String> = QueryIds(dirty) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Both conditions must hold, so an album with the right status but the other flag is left out.
   */
  override fun selectIdsByFlagAndStatus(dirty: Boolean, fetchStatus: AlbumFetchStatus): Query<String> =
      QueryIdsByFetchStatus(dirty, fetchStatus) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Removes every row whatever its flag, then notifies all four query lists.
   */
  override fun deleteAll() {
    driver.execute(315454573, """DELETE FROM Album""", 0)
    notifyQueries(315454573, { database.albumDatabaseInfoQueries.albumsQueries +
        database.albumQueries.getAllQueries() + database.albumQueries.getIdsQueries() +
        database.albumQueries.getIdsByFetchStatusQueries() })
  }

  override fun insertAlbum(
    type: String,
    position: Long,
    title: String,
    itemsCount: Long,
    coverId: String,
    created: String,
    modified: String,
    id: String
  ) {
    // Changes an existing row rather than adding one. It matches id ?8 only when dirty is 0, so a
    // missing id or a dirty row leaves the table unchanged. The id is bound last because it is
    // parameter 8.
    driver.execute(19283803, """
        |UPDATE Album SET type = ?1, position = ?2, title = ?3, itemsCount = ?4, coverId = ?5, created = ?6, modified = ?7
        |WHERE id = ?8 AND dirty = 0
        """.trimMargin(), 8) {
          bindString(1, type)
    bindLong(2, position)
    bindString(3, title)
    bindLong(4, itemsCount)
    bindString(5, coverId)
    bindString(6, created)
    bindString(7, modified)
    bindString(8, id)
        }
    // The same identifier as the execute call is passed here, and the lambda names every query
    // list that reads Album.
    notifyQueries(19283803, { database.albumDatabaseInfoQueries.albumsQueries +
        database.albumQueries.getAllQueries() + database.albumQueries.getIdsQueries() +
        database.albumQueries.getIdsByFetchStatusQueries() })
  }

  override fun insertAlbumWithStatus(
    id: String,
    dirty: Boolean,
    fetchStatus: AlbumFetchStatus,
    type: String,
    position: Long,
    title: String,
    itemsCount: Long,
    coverId: String,
    created: String,
    modified: String
  ) {
    // A plain INSERT. If the driver rejects the row, the exception leaves the method before
    // notifyQueries runs.
    driver.execute(183538082, """
        |INSERT INTO Album (id, dirty, fetchStatus, type, position, title, itemsCount, coverId, created, modified)
        |VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10)
        """.trimMargin(), 10) {
          bindString(1, id)
    bindLong(2, if (dirty) 1L else 0L)
    bindLong(3, database.albumAdapter.fetchStatusAdapter.encode(fetchStatus))
    bindString(4, type)
    bindLong(5, position)
    bindString(6, title)
    bindLong(7, itemsCount)
    bindString(8, coverId)
    bindString(9, created)
    bindString(10, modified)
        }
    notifyQueries(183538082, { database.albumDatabaseInfoQueries.albumsQueries +
        database.albumQueries.getAllQueries() + database.albumQueries.getIdsQueries() +
        database.albumQueries.getIdsByFetchStatusQueries() })
  }

  override fun deleteByStatus(fetchStatus: AlbumFetchStatus) {
    // Keeps only rows whose status equals the argument and deletes all others, dirty or not. With
    // rows in three statuses, passing one of them leaves only that status's rows.
    driver.execute(-430774227, """DELETE FROM Album WHERE fetchStatus != ?1""", 1) {
          bindLong(1, database.albumAdapter.fetchStatusAdapter.encode(fetchStatus))
        }
    notifyQueries(-430774227, { database.albumDatabaseInfoQueries.albumsQueries +
        database.albumQueries.getAllQueries() + database.albumQueries.getIdsQueries() +
        database.albumQueries.getIdsByFetchStatusQueries() })
  }

  override fun updateStatusByUrl(fetchStatus: AlbumFetchStatus, id: String) {
    // Sets the status and also clears the dirty flag, so the row becomes visible to selectByUrl
    // and to deleteByUrl.
    driver.execute(-49339222, """UPDATE Album SET fetchStatus = ?1, dirty = 0 WHERE id = ?2""", 2) {
          bindLong(1, database.albumAdapter.fetchStatusAdapter.encode(fetchStatus))
          bindString(2, id)
        }
    notifyQueries(-49339222, { database.albumDatabaseInfoQueries.albumsQueries +
        database.albumQueries.getAllQueries() + database.albumQueries.getIdsQueries() +
        database.albumQueries.getIdsByFetchStatusQueries() })
  }

  override fun updateStatusAndFlag(fetchStatus: AlbumFetchStatus, id: String, dirty: Boolean) {
    // Changes the status only when the row's dirty flag equals the given flag, and leaves the flag
    // as it is. With no matching row nothing changes.
    driver.execute(-371291078, """UPDATE Album SET fetchStatus = ?1 WHERE id = ?2 AND dirty = ?3""", 3) {
          bindLong(1, database.albumAdapter.fetchStatusAdapter.encode(fetchStatus))
          bindString(2, id)
          bindLong(3, if (dirty) 1L else 0L)
        }
    notifyQueries(-371291078, { database.albumDatabaseInfoQueries.albumsQueries +
        database.albumQueries.getAllQueries() + database.albumQueries.getIdsQueries() +
        database.albumQueries.getIdsByFetchStatusQueries() })
  }

  override fun deleteByUrl(id: String) {
    // Dirty rows stay in place; only a clean row with this id is removed.
    driver.execute(1211349363, """DELETE FROM Album WHERE id = ?1 AND dirty = 0""", 1) {
          bindString(1, id)
        }
    notifyQueries(1211349363, { database.albumDatabaseInfoQueries.albumsQueries +
        database.albumQueries.getAllQueries() + database.albumQueries.getIdsQueries() +
        database.albumQueries.getIdsByFetchStatusQueries() })
  }

  override fun replaceAlbum(
    id: String,
    dirty: Boolean,
    fetchStatus: AlbumFetchStatus,
    type: String,
    position: Long,
    title: String,
    itemsCount: Long,
    coverId: String,
    created: String,
    modified: String
  ) {
    // With INSERT OR REPLACE, SQLite deletes a row that conflicts on a unique key before
    // inserting. All ten columns, including dirty and fetchStatus, then come from the arguments.
    driver.execute(443919311, """
        |INSERT OR REPLACE INTO Album(id, dirty, fetchStatus, type, position, title, itemsCount, coverId, created, modified)
        |VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10)
        """.trimMargin(), 10) {
          bindString(1, id)
    bindLong(2, if (dirty) 1L else 0L)
    bindLong(3, database.albumAdapter.fetchStatusAdapter.encode(fetchStatus))
    bindString(4, type)
    bindLong(5, position)
    bindString(6, title)
    bindLong(7, itemsCount)
    bindString(8, coverId)
    bindString(9, created)
    bindString(10, modified)
        }
    notifyQueries(443919311, { database.albumDatabaseInfoQueries.albumsQueries +
        database.albumQueries.getAllQueries() + database.albumQueries.getIdsQueries() +
        database.albumQueries.getIdsByFetchStatusQueries() })
  }

  override fun markStatus(fetchStatus: AlbumFetchStatus) {
    // There is no WHERE clause, so every row, dirty or not, gets the same status.
    driver.execute(-328437144, """UPDATE Album SET fetchStatus = ?1""", 1) {
          bindLong(1, database.albumAdapter.fetchStatusAdapter.encode(fetchStatus))
        }
    notifyQueries(-328437144, { database.albumDatabaseInfoQueries.albumsQueries +
        database.albumQueries.getAllQueries() + database.albumQueries.getIdsQueries() +
        database.albumQueries.getIdsByFetchStatusQueries() })
  }

  /**
   * Holds the selectByUrl queries that have listeners. Query adds itself here, and notifyQueries
   * walks the list to tell them to re-run.
   */
  private val allQueries: MutableList<Query<*>> = copyOnWriteList()

  private val idsQueries: MutableList<Query<*>> = copyOnWriteList()

  private val idsByFetchStatusQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Returns the live list rather than a copy, so notify lambdas see queries registered later.
   */
  public fun getAllQueries(): List<Query<*>> = allQueries

  public fun getIdsQueries(): List<Query<*>> = idsQueries

  public fun getIdsByFetchStatusQueries(): List<Query<*>> = idsByFetchStatusQueries

  /**
   * Captures the id at creation. execute() binds it again on each run, so every re-run after a
   * notify reads current rows for that id.
   */
  private inner class QueryNotDirty<out T : Any>(
    private val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(allQueries, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1464685214, """SELECT * FROM Album WHERE id = ?1 AND dirty = 0""", 1) {
          bindString(1, id)
        }

    override fun toString(): String = "Album.sq:queryNotDirty"
  }

  private inner class QueryIds<out T : Any>(
    private val dirty: Boolean,
    mapper: (SqlCursor) -> T
  ) : Query<T>(idsQueries, mapper) {
    /**
     * The Boolean becomes 1 or 0 to match how the write methods store the flag.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1422022279, """SELECT id FROM Album WHERE dirty = ?1""", 1) {
          bindLong(1, if (dirty) 1L else 0L)
        }

    override fun toString(): String = "Album.sq:queryIds"
  }

  private inner class QueryIdsByFetchStatus<out T : Any>(
    private val dirty: Boolean,
    private val fetchStatus: AlbumFetchStatus,
    mapper: (SqlCursor) -> T
  ) : Query<T>(idsByFetchStatusQueries, mapper) {
    /**
     * The status is encoded with the same adapter as the writes, so the comparison works on the
     * stored Long value.
     */
    override fun execute(): SqlCursor = driver.executeQuery(283382140, """SELECT id FROM Album WHERE dirty = ?1 AND fetchStatus = ?2""", 2) {
          bindLong(1, if (dirty) 1L else 0L)
          bindLong(2, database.albumAdapter.fetchStatusAdapter.encode(fetchStatus))
        }

    override fun toString(): String = "Album.sq:queryIdsByFetchStatus"
  }
}
