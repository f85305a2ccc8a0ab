/*
 * Runs the SQL for the content table, turning each LocalId into its stored Long through
 * database.contentAdapter. Reads return a FindByLocalIdQuery that registers in findByLocalId. Each
 * write executes one statement and then calls notifyQueries with the same integer it passed to the
 * driver, so that queries listed in database.contentQueries.findByLocalId and
 * database.noteQueries.sortedNotHiddenAndNoBodyQueries re-run.
 */
package com.yandex.notes.library.database.notes

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import com.yandex.notes.library.database.Content
import com.yandex.notes.library.database.LocalId
import com.yandex.notes.library.database.NoteQueries

internal class ContentQueriesImpl(
  private val database: NoteDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), NoteQueries {
  /**
   * Live findByLocalId queries. The copy-on-write list lets notification iterate safely while
   * queries are added or removed.
   */
  internal val findByLocalId: MutableList<Query<*>> = copyOnWriteList()

  private inner class FindByLocalIdQuery<T : Any>(
    private val localId: LocalId,
    mapper: (SqlCursor) -> T
  ) : Query<T>(findByLocalId, mapper) {
    // Runs again on each execute call; the trailing 1 is the parameter count and must match the
    // single bind in the lambda.
    override fun execute(): SqlCursor = driver.executeQuery(-9890434, """
    |SELECT * FROM content
    |WHERE local_id = ?1
    """.trimMargin(), 1) {
      bindLong(1, database.contentAdapter.localIdAdapter.encode(localId))
    }

    override fun toString(): String = "Content.sq:findByLocalId"
  }

  /**
   * Maps each row straight into Content.ContentImpl through the generic selectById.
   */
  override fun selectByLocalId(localId: LocalId): Query<Content> = selectById(localId, Content::ContentImpl)

  /**
   * Reads columns by position, with 0 as local_id (asserted non-null with !!, so a null throws)
   * and 1 as a nullable body, so the SELECT * column order must stay local_id, body.
   */
  fun <T : Any> selectById(localId: LocalId, mapper: (local_id: LocalId, body: String?) -> T): Query<T> =
      FindByLocalIdQuery(localId) { cursor ->
    mapper(
      database.contentAdapter.localIdAdapter.decode(cursor.getLong(0)!!),
      cursor.getString(1))
  }

  override fun deleteAll() {
    driver.execute(1665053086, """DELETE FROM content""", 0)
    // Notifies both query lists so that their observers re-read after every row is removed.
    notifyQueries(1665053086) { database.contentQueries.findByLocalId + database.noteQueries.sortedNotHiddenAndNoBodyQueries }
  }

  override fun delete(localId: LocalId?) {
    // Adds a row for the given id with a NULL body; when localId is null, SQL NULL is bound for
    // the id.
    driver.execute(-1387849612, """
        |INSERT INTO content(local_id, body)
        |VALUES (?1, NULL)
        """.trimMargin(), 1) {
      bindLong(1, localId?.let { database.contentAdapter.localIdAdapter.encode(it) })
    }
    notifyQueries(-1387849612) { database.contentQueries.findByLocalId + database.noteQueries.sortedNotHiddenAndNoBodyQueries }
  }

  /**
   * Inserts a new row, or replaces the existing row with the same id.
   */
  override fun upsert(localId: LocalId?, body: String?) {
    // A null body or a null localId is bound as SQL NULL, matching ?2 and ?1 respectively.
    driver.execute(910694585, """
        |INSERT OR REPLACE INTO content(local_id, body)
        |VALUES (?1, ?2)
        """.trimMargin(), 2) {
      bindLong(1, localId?.let { database.contentAdapter.localIdAdapter.encode(it) })
      bindString(2, body)
    }
    notifyQueries(910694585) { database.contentQueries.findByLocalId + database.noteQueries.sortedNotHiddenAndNoBodyQueries }
  }

  override fun updateBody(body: String?, localId: LocalId) {
    // Parameters run body first (?1) and then localId (?2); if no row has this local_id, nothing
    // changes and no error is raised.
    driver.execute(-1592094868, """
        |UPDATE content SET body = ?1
        |WHERE local_id = ?2
        """.trimMargin(), 2) {
      bindString(1, body)
      bindLong(2, database.contentAdapter.localIdAdapter.encode(localId))
    }
    notifyQueries(-1592094868) { database.contentQueries.findByLocalId + database.noteQueries.sortedNotHiddenAndNoBodyQueries }
  }

  /**
   * Keeps the row but clears its body, whereas reset removes the row itself.
   */
  override fun deleteByLocal(localId: LocalId) {
    driver.execute(1510425624, """
        |UPDATE content SET body = NULL
        |WHERE local_id = ?1
        """.trimMargin(), 1) {
      bindLong(1, database.contentAdapter.localIdAdapter.encode(localId))
    }
    notifyQueries(1510425624) { database.contentQueries.findByLocalId + database.noteQueries.sortedNotHiddenAndNoBodyQueries }
  }

  /**
   * Removes the row entirely, so a later selectByLocalId for this id yields no row rather than a
   * null body.
   */
  override fun reset(localId: LocalId) {
    driver.execute(1388678092, """
        |DELETE FROM content
        |WHERE local_id = ?1
        """.trimMargin(), 1) {
      bindLong(1, database.contentAdapter.localIdAdapter.encode(localId))
    }
    notifyQueries(1388678092) { database.contentQueries.findByLocalId + database.noteQueries.sortedNotHiddenAndNoBodyQueries }
  }
}
