/*
 * Implements the track queries over the AlbumItem table on an SQLDelight driver, with reads
 * returned as Query objects and writes run directly. Each read query registers in one of four
 * listener lists, so it can be re-run when data changes. Every write runs one SQL statement and
 * then calls notifyQueries with the same set of lists: the four below plus the album list in
 * albumDatabaseInfoQueries. Booleans are stored as 1/0 integers, and rows are read back by column
 * position.
 */
package ru.yandex.blackwolf.albums.database.multiplatform

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import ru.yandex.blackwolf.albums.database.AlbumItem
import ru.yandex.blackwolf.albums.database.TrackQueries

internal class AlbumItemQueriesImpl2(
  private val database: AlbumDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), TrackQueries {

  /**
   * Listener list for NotDirtyQuery instances, which selectTrack returns.
   */
  val itemQueries: MutableList<Query<*>> = copyOnWriteList()
  /**
   * Listener list for NotFetchedResourceIdsQuery, which selectNewIds returns.
   */
  val albumQueries: MutableList<Query<*>> = copyOnWriteList()
  /**
   * Listener list for the exists query that isEmpty builds.
   */
  val resourceQueries: MutableList<Query<*>> = copyOnWriteList()
  /**
   * Listener list for AlbumIdsByResourceIdsAndFetchedQuery, which mapQuery returns.
   */
  val fetchQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Yields true when at least one row has metaFetched = 0 and dirty = 1, and false otherwise.
   * EXISTS always returns one row holding 0 or 1, so the non-null assertion on column 0 holds.
   */
  override fun isEmpty(): Query<Boolean> {
    return Query(-1817509609, resourceQueries, driver, "AlbumItem.sq", "queryExistsNotFetchedDirtyItem",
                 "SELECT EXISTS (SELECT 1 FROM AlbumItem WHERE metaFetched = 0 AND dirty = 1)") { cursor ->
      cursor.getLong(0)!! == 1L
    }
  }

  override fun selectTrack(
    albumId: String,
    itemId: String
  ): Query<AlbumItem> {
    // The constructor reference fits the nine-argument mapper because its parameters match the
    // column order read in queryItemMapped.
    return queryItemMapped(albumId, itemId, AlbumItem::AlbumItemImpl)
  }

  /**
   * The mapper receives SELECT * columns by index 0 to 8, so any change to the table's column
   * order must be mirrored here. Only resourceId (index 3) is read without a non-null assertion,
   * so it can reach the mapper as null. dirty and metaFetched become true only when the stored
   * value is exactly 1.
   */
  fun <T : Any> queryItemMapped(
    albumId: String,
    itemId: String,
    mapper: (
      albumId: String,
      itemId: String,
      dirty: Boolean,
      resourceId: Long?,
      itemType: String,
      position: Long,
      created: String,
      modified: String,
      metaFetched: Boolean
    ) -> T
  ): Query<T> {
    return NotDirtyQuery(albumId, itemId) { cursor ->
      mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getLong(2)!! == 1L,
        cursor.getLong(3),
        cursor.getString(4)!!,
        cursor.getLong(5)!!,
        cursor.getString(6)!!,
        cursor.getString(7)!!,
        cursor.getLong(8)!! == 1L
      )
    }
  }

  /**
   * Matches one album and item pair, and only while that row's dirty flag is 0. A dirty row yields
   * no result rather than a stale one.
   */
  private inner class NotDirtyQuery<out T : Any>(
    private val albumId: String,
    private val itemId: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(itemQueries, mapper) {

    /**
     * Both ids are bound again on every execute, so a re-run after a notification uses the values
     * captured at construction.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1048532299,
                                                            "SELECT * FROM AlbumItem WHERE albumId = ?1 AND itemId = ?2 AND dirty = 0", 2) {
      bindString(1, albumId)
      bindString(2, itemId)
    }

    override fun toString(): String = "AlbumItem.sq:queryNotDirty"
  }

  /**
   * Returns distinct resourceIds whose metadata is not fetched and that are not in the given
   * collection. The result is ordered by position and capped at defaultValue rows.
   */
  override fun selectNewIds(
    resourceId: Collection<String>,
    defaultValue: Long
  ): Query<String> {
    return NotFetchedResourceIdsQuery(resourceId, defaultValue) { cursor ->
      cursor.getString(0)!!
    }
  }

  private inner class NotFetchedResourceIdsQuery<out T : Any>(
    private val resourceId: Collection<String>,
    private val defaultValue: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(albumQueries, mapper) {

    /**
     * The null identifier keeps the statement uncached because the SQL text changes with the
     * collection size. For two ids the list reads (?3, ?4) and the parameter count is 3: two ids
     * plus the limit.
     */
    override fun execute(): SqlCursor = driver.executeQuery(null,
                                                            "SELECT DISTINCT resourceId FROM AlbumItem WHERE metaFetched = 0 AND resourceId NOT IN ${(3 until 3 + resourceId.size).joinToString(prefix = "(", postfix = ")") { "?$it" }} ORDER BY position LIMIT ?2", resourceId.size + 1) {
      // The ids take ?3 onwards, ?2 is the limit
      var __index = 3
      // Ids are bound in the collection's iteration order, starting at index 3.
      for (resourceId_index in resourceId) {
        bindString(__index++, resourceId_index)
      }
      // Binding the limit last is allowed because parameters are numbered explicitly rather than
      // by position.
      bindLong(2, defaultValue)
    }

    override fun toString(): String = "AlbumItem.sq:queryNotFetchedResourceIds"
  }

  /**
   * For the given resourceIds, yields each distinct (albumId, dirty) pair among rows whose
   * metadata is already fetched.
   */
  override fun <T : Any> mapQuery(
    resourceId: Collection<String>,
    mapper: (String, Boolean) -> T
  ): Query<T> {
    return AlbumIdsByResourceIdsAndFetchedQuery(resourceId) { cursor ->
      mapper(
        cursor.getString(0)!!,
        cursor.getLong(1)!! == 1L
      )
    }
  }

  private inner class AlbumIdsByResourceIdsAndFetchedQuery<out T : Any>(
    private val resourceId: Collection<String>,
    mapper: (SqlCursor) -> T
  ) : Query<T>(fetchQueries, mapper) {

    /**
     * Placeholders run from ?1 to ?n with no extra parameters. For three ids the list reads (?1,
     * ?2, ?3) and the count is 3.
     */
    override fun execute(): SqlCursor = driver.executeQuery(null,
                                                            "SELECT DISTINCT albumId, dirty FROM AlbumItem WHERE metaFetched = 1 AND resourceId IN ${(1 until 1 + resourceId.size).joinToString(prefix = "(", postfix = ")") { "?$it" }}", resourceId.size) {
      var __index = 1
      for (resourceId_index in resourceId) {
        bindString(__index++, resourceId_index)
      }
    }

    override fun toString(): String = "AlbumItem.sq:queryAlbumIdsByResourceIdsAndFetched"
  }

  /**
   * Marks every row with this resourceId as fetched and stores eTime, which may be null. All rows
   * that share the resourceId are updated at once.
   */
  override fun updateName(eTime: Long?, resourceId: String) {
    driver.execute(1617265962, """UPDATE AlbumItem SET metaFetched = 1, eTime = ?1 WHERE resourceId = ?2""", 2) {
      bindLong(1, eTime)
      bindString(2, resourceId)
    }
    notifyQueries(1617265962) {
      // Notifying these lists makes every open query built from them re-run, including the album
      // listings outside this class.
      database.albumDatabaseInfoQueries.albumsQueries           + database.albumItemQueries.itemQueries +
      database.albumItemQueries.albumQueries + database.albumItemQueries.resourceQueries +
      database.albumItemQueries.fetchQueries
    }
  }

  /**
   * Clears the dirty flag on every row of the album and deletes nothing.
   */
  override fun deleteTrack(albumId: String) {
    driver.execute(2074916279, """UPDATE AlbumItem SET dirty = 0 WHERE albumId = ?1""", 1) {
      bindString(1, albumId)
    }
    notifyQueries(2074916279) {
      database.albumDatabaseInfoQueries.albumsQueries           + database.albumItemQueries.itemQueries +
      database.albumItemQueries.albumQueries + database.albumItemQueries.resourceQueries +
      database.albumItemQueries.fetchQueries
    }
  }

  /**
   * Changes only rows whose dirty flag is 0. If the item is absent or dirty, no row changes, but
   * listeners are still notified.
   */
  override fun insertTrack(
    resourceId: String,
    position: Long,
    created: String,
    modified: String,
    albumId: String,
    itemId: String
  ) {
    driver.execute(
      1511776462,
      """UPDATE AlbumItem SET resourceId = ?1, position = ?2, created = ?3, modified = ?4 WHERE albumId = ?5 AND itemId = ?6 AND dirty = 0""",
      6
    ) {
      bindString(1, resourceId)
      bindLong(2, position)
      bindString(3, created)
      bindString(4, modified)
      bindString(5, albumId)
      bindString(6, itemId)
    }
    notifyQueries(1511776462) {
      database.albumDatabaseInfoQueries.albumsQueries           + database.albumItemQueries.itemQueries +
      database.albumItemQueries.albumQueries + database.albumItemQueries.resourceQueries +
      database.albumItemQueries.fetchQueries
    }
  }

  /**
   * A plain insert: if a table constraint rejects the row, the statement fails instead of
   * overwriting. metaFetched and eTime are not set here.
   */
  override fun insertFullTrack(
    albumId: String,
    itemId: String,
    dirty: Boolean,
    resourceId: String,
    position: Long,
    created: String,
    modified: String
  ) {
    driver.execute(
      -70350955,
      """INSERT INTO AlbumItem (albumId, itemId, dirty, resourceId, position, created, modified) VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7)""",
      7
    ) {
      bindString(1, albumId)
      bindString(2, itemId)
      bindLong(3, if (dirty) 1L else 0L)
      bindString(4, resourceId)
      bindLong(5, position)
      bindString(6, created)
      bindString(7, modified)
    }
    notifyQueries(-70350955) {
      database.albumDatabaseInfoQueries.albumsQueries           + database.albumItemQueries.itemQueries +
      database.albumItemQueries.albumQueries + database.albumItemQueries.resourceQueries +
      database.albumItemQueries.fetchQueries
    }
  }

  /**
   * Removes every row regardless of flags, then notifies all five lists.
   */
  override fun deleteAllTracks() {
    driver.execute(144561562, """DELETE FROM AlbumItem""", 0)
    notifyQueries(144561562) {
      database.albumDatabaseInfoQueries.albumsQueries           + database.albumItemQueries.itemQueries +
      database.albumItemQueries.albumQueries + database.albumItemQueries.resourceQueries +
      database.albumItemQueries.fetchQueries
    }
  }

  /**
   * Deletes by resourceId despite the method's name, so rows in every album that reference that
   * resource are removed.
   */
  override fun deleteByAlbum(resourceId: String) {
    driver.execute(-1869932008, """DELETE FROM AlbumItem WHERE resourceId = ?1""", 1) {
      bindString(1, resourceId)
    }
    notifyQueries(-1869932008) {
      database.albumDatabaseInfoQueries.albumsQueries           + database.albumItemQueries.itemQueries +
      database.albumItemQueries.albumQueries + database.albumItemQueries.resourceQueries +
      database.albumItemQueries.fetchQueries
    }
  }

  /**
   * Like the other write methods that check dirty = 0, this skips dirty rows, so a dirty item
   * survives the call.
   */
  override fun deleteByAlbumAndTrack(
    albumId: String,
    itemId: String
  ) {
    driver.execute(1195510886, """DELETE FROM AlbumItem WHERE albumId = ?1 AND itemId = ?2 AND dirty = 0""", 2) {
      bindString(1, albumId)
      bindString(2, itemId)
    }
    notifyQueries(1195510886) {
      database.albumDatabaseInfoQueries.albumsQueries           + database.albumItemQueries.itemQueries +
      database.albumItemQueries.albumQueries + database.albumItemQueries.resourceQueries +
      database.albumItemQueries.fetchQueries
    }
  }

  /**
   * Same columns and bindings as insertFullTrack, but a row that conflicts with a constraint is
   * replaced rather than causing a failure.
   */
  override fun replaceFullTrack(
    albumId: String,
    itemId: String,
    dirty: Boolean,
    resourceId: String,
    position: Long,
    created: String,
    modified: String
  ) {
    driver.execute(
      -47073476,
      """INSERT OR REPLACE INTO AlbumItem (albumId, itemId, dirty, resourceId, position, created, modified) VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7)""",
      7
    ) {
      bindString(1, albumId)
      bindString(2, itemId)
      bindLong(3, if (dirty) 1L else 0L)
      bindString(4, resourceId)
      bindLong(5, position)
      bindString(6, created)
      bindString(7, modified)
    }
    notifyQueries(-47073476) {
      database.albumDatabaseInfoQueries.albumsQueries           + database.albumItemQueries.itemQueries +
      database.albumItemQueries.albumQueries + database.albumItemQueries.resourceQueries +
      database.albumItemQueries.fetchQueries
    }
  }

  /**
   * Physically deletes the album's non-dirty rows. Rows with dirty = 1 remain in the table.
   */
  override fun markDeleted(albumId: String) {
    driver.execute(-658419449, """DELETE FROM AlbumItem WHERE albumId = ?1 AND dirty = 0""", 1) {
      bindString(1, albumId)
    }
    notifyQueries(-658419449) {
      database.albumDatabaseInfoQueries.albumsQueries           + database.albumItemQueries.itemQueries +
      database.albumItemQueries.albumQueries + database.albumItemQueries.resourceQueries +
      database.albumItemQueries.fetchQueries
    }
  }
}
