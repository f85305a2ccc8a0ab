/*
 * Reads and writes rows of the attach table through a SQL driver, turning each row into an Attach
 * or a type the caller chooses. Each select builds one of three inner Query classes, which
 * registers in its own listener list and runs its SQL each time it executes. Cursor columns are
 * decoded in a fixed order through the database's attach adapters. The insert and the three
 * update-style methods write through the driver and then notify all three listener lists, so every
 * registered query is told its results may have changed.
 */
package com.yandex.notes.library.database.notes

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import com.yandex.notes.library.database.Attach
import com.yandex.notes.library.database.AttachId
import com.yandex.notes.library.database.FileQueries
import com.yandex.notes.library.database.FileStatus
import com.yandex.notes.library.database.LocalId

/**
 * Keeps the database for its column adapters and the driver that runs the SQL; TransacterImpl
 * supplies notifyQueries and createArguments.
 */
internal class AttachQueries(
  private val database: NoteDatabaseImpl,
  private val driver: SqlDriver
) : FileQueries, TransacterImpl(driver) {
  /**
   * Listener lists, one per query shape, and each Query subclass hands its list to the Query
   * constructor. Copy-on-write lets listeners be added or removed while a notification walks the
   * list.
   */
  public val noteLocalIdQueries: MutableList<Query<*>> = copyOnWriteList()
  public val fileStatusQueries: MutableList<Query<*>> = copyOnWriteList()
  public val attachIdQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Maps each row straight into an AttachImpl, with the fields in column order.
   */
  public override fun selectByNote(noteLocalId: LocalId): Query<Attach> = findByNoteLocalId(noteLocalId, { noteLocalId_, id, name, resourceId, fileStatus ->
    Attach.AttachImpl(
      noteLocalId_,
      id,
      name,
      resourceId,
      fileStatus
    )
  })

  public fun <T : Any> findByNoteLocalId(noteLocalId: LocalId, mapper: (
      LocalId,
      AttachId,
      String,
      String?,
      FileStatus
  ) -> T): Query<T> {
    // Column indexes follow the table's order: 0 note id, 1 attach id, 2 name, 3 resource id, 4
    // file status. Only resource_id is read as nullable. The other columns use !! and throw if
    // they hold null.
    return FindByNoteLocalIdQuery(noteLocalId) { cursor ->
      mapper(
        database.attachAdapter.noteLocalIdAdapter.decode(cursor.getLong(0)!!),
        database.attachAdapter.idAdapter.decode(cursor.getString(1)!!),
        cursor.getString(2)!!,
        cursor.getString(3),
        database.attachAdapter.fileStatusAdapter.decode(cursor.getLong(4)!!)
      )
    }
  }

  /**
   * Filters on the attach id alone, and the note id plays no part in the match.
   */
  public override fun selectByPath(id: AttachId): Query<Attach> = findByAttachId(id, { noteLocalId, id_, name, resourceId,
      fileStatus ->
    Attach.AttachImpl(
      noteLocalId,
      id_,
      name,
      resourceId,
      fileStatus
    )
  })

  public fun <T : Any> findByAttachId(id: AttachId, mapper: (
      LocalId,
      AttachId,
      String,
      String?,
      FileStatus
  ) -> T): Query<T> {
    return FindByAttachIdQuery(id) { cursor ->
      mapper(
        database.attachAdapter.noteLocalIdAdapter.decode(cursor.getLong(0)!!),
        database.attachAdapter.idAdapter.decode(cursor.getString(1)!!),
        cursor.getString(2)!!,
        cursor.getString(3),
        database.attachAdapter.fileStatusAdapter.decode(cursor.getLong(4)!!)
      )
    }
  }

  public override fun selectByFileStatuses(fileStatus: Collection<FileStatus>): Query<Attach> = findByFileStatus(fileStatus, { noteLocalId, id, name, resourceId, fileStatus_ ->
    Attach.AttachImpl(
      noteLocalId,
      id,
      name,
      resourceId,
      fileStatus_
    )
  })

  public fun <T : Any> findByFileStatus(fileStatus: Collection<FileStatus>, mapper: (
      LocalId,
      AttachId,
      String,
      String?,
      FileStatus
  ) -> T): Query<T> {
    // The statuses are kept by the query and bound again on every execute, so later runs use the
    // same collection.
    return FindByFileStatusQuery(fileStatus) { cursor ->
      mapper(
        database.attachAdapter.noteLocalIdAdapter.decode(cursor.getLong(0)!!),
        database.attachAdapter.idAdapter.decode(cursor.getString(1)!!),
        cursor.getString(2)!!,
        cursor.getString(3),
        database.attachAdapter.fileStatusAdapter.decode(cursor.getLong(4)!!)
      )
    }
  }

  public override fun insert(
    noteLocalId: LocalId,
    id: AttachId,
    name: String,
    resourceId: String?,
    fileStatus: FileStatus
  ) {
    // Binds the five values in column order. The note id, attach id and status are turned into
    // their stored Long or String forms by the adapters. The name and the nullable resource id are
    // bound as they are.
    driver.execute(-1707841280, """
        |INSERT INTO attach(note_local_id, id, name, resource_id, file_status)
        |VALUES(?1,?2,?3,?4,?5)""".trimMargin(), 5) {
          bindLong(1,
              database.attachAdapter.noteLocalIdAdapter.encode(noteLocalId))
          bindString(2, database.attachAdapter.idAdapter.encode(id))
          bindString(3, name)
          bindString(4, resourceId)
          bindLong(5, database.attachAdapter.fileStatusAdapter.encode(fileStatus))
        }
    // Notifies all three lists, since a new row can match a note, status or id query.
    notifyQueries(-1707841280) {
      database.attachQueries.noteLocalIdQueries + database.attachQueries.fileStatusQueries +
          database.attachQueries.attachIdQueries
    }
  }

  /**
   * Deletes the note's rows whose id is in the given collection, leaving the note's other rows in
   * place.
   */
  public override fun updateAttachIds(noteLocalId: LocalId, id: Collection<AttachId>) {
    // The placeholder list is sized to the collection. Because the SQL text then depends on that
    // size, the driver gets a null identifier instead of a fixed one.
    val idsIndexes = createArguments(count = id.size)
    driver.execute(null, """
    |DELETE FROM attach
    |WHERE note_local_id = ?1 AND id IN $idsIndexes
    """.trimMargin(), 1 + id.size) {
      bindLong(1, database.attachAdapter.noteLocalIdAdapter.encode(noteLocalId))
      // Ids take slots from 2 upward, after the note id in slot 1. For ids a and b the statement
      // declares 3 parameters, bound as note, a, b.
      id.forEachIndexed { i, id_ ->
        bindString(i + 2, database.attachAdapter.idAdapter.encode(id_))
      }
    }
    notifyQueries(-2013881999) {
      database.attachQueries.noteLocalIdQueries + database.attachQueries.fileStatusQueries +
          database.attachQueries.attachIdQueries
    }
  }

  public override fun updateFileStatus(
    fileStatus: FileStatus,
    noteLocalId: LocalId,
    id: Collection<AttachId>
  ) {
    // With three ids the parameter count is 5: status in slot 1, note in slot 2, ids in slots 3 to
    // 5.
    val idsIndexes = createArguments(count = id.size)
    driver.execute(null, """
    |UPDATE attach
    |SET file_status = ?1
    |WHERE note_local_id = ?2 AND id IN $idsIndexes
    """.trimMargin(), 2 + id.size) {
      bindLong(1,
          database.attachAdapter.fileStatusAdapter.encode(fileStatus))
      bindLong(2, database.attachAdapter.noteLocalIdAdapter.encode(noteLocalId))
      id.forEachIndexed { i, id_ ->
        bindString(i + 3, database.attachAdapter.idAdapter.encode(id_))
      }
    }
    notifyQueries(-483978356) {
      database.attachQueries.noteLocalIdQueries + database.attachQueries.fileStatusQueries +
          database.attachQueries.attachIdQueries
    }
  }

  public override fun updateResourceId(
    resourceId: String?,
    noteLocalId: LocalId,
    id: AttachId
  ) {
    // Changes one row, picked by both note and attach id. A null resourceId is bound as null and
    // clears the column.
    driver.execute(-628367394, """
        |UPDATE attach
        |SET resource_id = ?1
        |WHERE note_local_id = ?2 AND id = ?3""".trimMargin(), 3) {
          bindString(1, resourceId)
          bindLong(2, database.attachAdapter.noteLocalIdAdapter.encode(noteLocalId))
          bindString(3, database.attachAdapter.idAdapter.encode(id))
        }
    notifyQueries(-628367394) {
      database.attachQueries.noteLocalIdQueries + database.attachQueries.fileStatusQueries +
          database.attachQueries.attachIdQueries
    }
  }

  /**
   * Registers in noteLocalIdQueries, so every write's notification reaches it.
   */
  private inner class FindByNoteLocalIdQuery<out T : Any>(
    private val noteLocalId: LocalId,
    mapper: (SqlCursor) -> T
  ) : Query<T>(noteLocalIdQueries, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-22780382, """
    |SELECT * FROM attach
    |WHERE note_local_id = ?1
    """.trimMargin(), 1) {
      bindLong(1, database.attachAdapter.noteLocalIdAdapter.encode(noteLocalId))
    }

    public override fun toString(): String = "Attach.sq:findByNoteLocalId"
  }

  private inner class FindByFileStatusQuery<out T : Any>(
    private val fileStatus: Collection<FileStatus>,
    mapper: (SqlCursor) -> T
  ) : Query<T>(fileStatusQueries, mapper) {
    /**
     * The placeholder list is rebuilt on each execute because its size follows the status
     * collection. Rows come back ordered by rowid, and slots are numbered from 1 here since there
     * is no leading parameter.
     */
    public override fun execute(): SqlCursor {
      val fileStatusIndexes = createArguments(count = fileStatus.size)
      return driver.executeQuery(null, """
      |SELECT * FROM attach
      |WHERE file_status IN $fileStatusIndexes ORDER BY rowid
      """.trimMargin(), fileStatus.size) {
        fileStatus.forEachIndexed { i, fileStatus_ ->
          bindLong(i + 1, database.attachAdapter.fileStatusAdapter.encode(fileStatus_))
        }
      }
    }

    public override fun toString(): String = "Attach.sq:findByFileStatus"
  }

  private inner class FindByAttachIdQuery<out T : Any>(
    private val id: AttachId,
    mapper: (SqlCursor) -> T
  ) : Query<T>(attachIdQueries, mapper) {
    /**
     * Registers in attachIdQueries and binds the encoded id to its single slot.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-322323342,
        """SELECT * FROM attach
    |WHERE id = ?1""".trimMargin(), 1) {
          bindString(1, database.attachAdapter.idAdapter.encode(id))
        }

    public override fun toString(): String = "Attach.sq:findByAttachId"
  }
}
