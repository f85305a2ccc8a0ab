/*
 * Runs SQL against the note table through a SqlDriver and turns each row into a Note or a
 * caller-built type. Reads are wrapped in SQLDelight Query objects, and each one registers in one
 * of the listener lists held here. Writes execute a statement and then call notifyQueries on the
 * five lists reached through database.noteQueries, so listening queries re-run. Custom column
 * types pass through database.noteAdapter: they are encoded before binding and decoded in mapNote.
 * Every select is `SELECT *` and depends on mapNote's fixed column order.
 */
package com.yandex.notes.library.database.notes

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import com.yandex.notes.library.database.AttachId
import com.yandex.notes.library.database.AttachList
import com.yandex.notes.library.database.LocalId
import com.yandex.notes.library.database.Modified
import com.yandex.notes.library.database.Note
import com.yandex.notes.library.database.NoteMetaQueries
import kotlin.collections.Collection

/**
 * Implements NoteMetaQueries on top of TransacterImpl, which supplies notifyQueries,
 * createArguments and transaction handling for the statements below.
 */
internal class NoteQueriesImpl(
    private val database: NoteDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), NoteMetaQueries {
    /**
     * A Query adds itself to its list when it gets its first listener and removes itself when its
     * last listener leaves. The copy-on-write list lets notifyQueries iterate while listeners come
     * and go.
     */
    internal val localIdQueries: MutableList<Query<*>> = copyOnWriteList()

    internal val remoteIdQueries: MutableList<Query<*>> = copyOnWriteList()

    internal val sortedNotHiddenQueries: MutableList<Query<*>> = copyOnWriteList()

    internal val sortedNotHiddenAndNoBodyQueries: MutableList<Query<*>> = copyOnWriteList()

    internal val dirtyQueries: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Private and absent from every notifyQueries lambda in this class, so writes here never
     * signal selectRevisions listeners.
     */
    private val rowidQueries: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Returns only rows with hidden = 0, in selectSortedNotHidden's order, with Note.Impl as the
     * mapper.
     */
    override fun selectAllMeta(): Query<Note> = selectSortedNotHidden { local_id_, title, body, remote_id, attaches,
            mtime, revision, pinned, hidden, modified, attachId ->
        Note.Impl(
            local_id_,
            title,
            body,
            remote_id,
            attaches,
            mtime,
            revision,
            pinned,
            hidden,
            modified,
            attachId
        )
    }

    /**
     * The trailing lambda makes this call resolve to the two-argument generic overload, not to
     * itself.
     */
    override fun selectMetaById(localId: Long): Query<Note> = selectMetaById(localId) { local_id_, title,
            body, remote_id, attaches, mtime, revision, pinned, hidden, modified, attachId ->
        Note.Impl(
            local_id_,
            title,
            body,
            remote_id,
            attaches,
            mtime,
            revision,
            pinned,
            hidden,
            modified,
            attachId
        )
    }

    /**
     * The id is bound inside FindByLocalIdQuery.execute, so every re-run after a notification
     * queries the same local id.
     */
    internal fun <T : Any> selectMetaById(localId: Long, mapper: (
        local_id: LocalId,
        title: String,
        body: String,
        remote_id: String,
        attaches: AttachList,
        mtime: Long,
        revision: Long,
        pinned: Boolean,
        hidden: Boolean,
        modified: Modified,
        attachId: AttachId
    ) -> T): Query<T> = FindByLocalIdQuery(localId) { cursor ->
        cursor.mapNote(mapper)
    }

    /**
     * Same delegation as selectMetaById, keyed on the remote id column.
     */
    override fun selectMetaByUuid(remoteId: String): Query<Note> = selectMetaByUuid(remoteId) { local_id_, title,
            body, remote_id, attaches, mtime, revision, pinned, hidden, modified, attachId ->
        Note.Impl(
            local_id_,
            title,
            body,
            remote_id,
            attaches,
            mtime,
            revision,
            pinned,
            hidden,
            modified,
            attachId
        )
    }

    /**
     * The remote id is bound as a plain string, with no adapter. If several rows share it, the
     * query yields all of them.
     */
    internal fun <T : Any> selectMetaByUuid(remoteId: String, mapper: (
        local_id: LocalId,
        title: String,
        body: String,
        remote_id: String,
        attaches: AttachList,
        mtime: Long,
        revision: Long,
        pinned: Boolean,
        hidden: Boolean,
        modified: Modified,
        attachId: AttachId
    ) -> T): Query<T> = FindByRemoteIdQuery(remoteId) { cursor ->
        cursor.mapNote(mapper)
    }

    /**
     * Sorts pinned rows first, then newer mtime first. For example, (pinned=1, mtime=5) comes
     * before (pinned=0, mtime=9), and (0, 9) comes before (0, 3).
     */
    internal fun <T : Any> selectSortedNotHidden(mapper: (
        local_id: LocalId,
        title: String,
        body: String,
        remote_id: String,
        attaches: AttachList,
        mtime: Long,
        revision: Long,
        pinned: Boolean,
        hidden: Boolean,
        modified: Modified,
        attachId: AttachId
    ) -> T): Query<T> = Query(1289356885, sortedNotHiddenQueries, driver, "Note.sq", "selectSortedNotHidden",
            """
            |SELECT * FROM note
            |WHERE hidden = 0
            |ORDER BY pinned DESC, mtime DESC
            """.trimMargin()) { cursor ->
        cursor.mapNote(mapper)
    }

    /**
     * Sets revision and modified on one row. The id is wrapped in LocalId so local_idAdapter
     * encodes it the same way mapNote decodes it.
     */
    override fun updateModified(
        revision: Long,
        modified: Modified,
        localId: Long
    ) {
        // The fixed identifier lets the driver cache and reuse the prepared statement for this SQL
        // text.
        driver.execute(-37522244, """
        |UPDATE note SET revision = ?1, modified = ?2
        |WHERE local_id = ?3
        """.trimMargin(), 3) {
            bindLong(1, revision)
            bindLong(2, database.noteAdapter.modifiedAdapter.encode(modified))
            bindLong(3, database.noteAdapter.local_idAdapter.encode(LocalId(localId)))
        }
        // Notifies all five lists whether or not their results changed. Inside a transaction,
        // TransacterImpl holds the notification until the transaction ends.
        notifyQueries(-37522244, {database.noteQueries.localIdQueries + database.noteQueries.remoteIdQueries +
                database.noteQueries.sortedNotHiddenQueries + database.noteQueries.sortedNotHiddenAndNoBodyQueries +
                database.noteQueries.dirtyQueries})
    }

    /**
     * Replaces only the attaches column, encoded to a string by attachesAdapter.
     */
    override fun updateStyle(
        attaches: AttachList,
        localId: Long
    ) {
        driver.execute(469811684, """
        |UPDATE note SET attaches = ?1
        |WHERE local_id = ?2
        """.trimMargin(), 2) {
            bindString(1, database.noteAdapter.attachesAdapter.encode(attaches))
            bindLong(2, database.noteAdapter.local_idAdapter.encode(LocalId(localId)))
        }
        notifyQueries(469811684, {database.noteQueries.localIdQueries + database.noteQueries.remoteIdQueries +
                database.noteQueries.sortedNotHiddenQueries + database.noteQueries.sortedNotHiddenAndNoBodyQueries +
                database.noteQueries.dirtyQueries})
    }

    /**
     * Writes only the attachId column; the revision column is left as it is.
     */
    override fun updateRevision(
        attachId: AttachId,
        localId: Long
    ) {
        driver.execute(-2102422537, """
        |UPDATE note SET attachId = ?1
        |WHERE local_id = ?2
        """.trimMargin(), 2) {
            bindString(1, database.noteAdapter.attachIdAdapter.encode(attachId))
            bindLong(2, database.noteAdapter.local_idAdapter.encode(LocalId(localId)))
        }
        notifyQueries(-2102422537, {database.noteQueries.localIdQueries + database.noteQueries.remoteIdQueries +
                database.noteQueries.sortedNotHiddenQueries + database.noteQueries.sortedNotHiddenAndNoBodyQueries +
                database.noteQueries.dirtyQueries})
    }

    /**
     * Stores the remote id with its revision and modified state in one statement, so a reader
     * never sees the new remote id paired with the old revision.
     */
    override fun updateRemote(
        remoteId: String,
        revision: Long,
        modified: Modified,
        localId: Long
    ) {
        driver.execute(131262134, """
        |UPDATE note SET remote_id = ?1, revision = ?2, modified = ?3
        |WHERE local_id = ?4
        """.trimMargin(), 4) {
            bindString(1, remoteId)
            bindLong(2, revision)
            bindLong(3, database.noteAdapter.modifiedAdapter.encode(modified))
            bindLong(4, database.noteAdapter.local_idAdapter.encode(LocalId(localId)))
        }
        notifyQueries(131262134, {database.noteQueries.localIdQueries + database.noteQueries.remoteIdQueries +
                database.noteQueries.sortedNotHiddenQueries + database.noteQueries.sortedNotHiddenAndNoBodyQueries +
                database.noteQueries.dirtyQueries})
    }

    /**
     * Writes the snippet column, not body, and leaves pinned, hidden and attaches untouched.
     */
    override fun updateTitleSnippet(
        title: String,
        snippet: String,
        mtime: Long,
        modified: Modified,
        localId: Long
    ) {
        driver.execute(994422359, """
        |UPDATE note SET title = ?1, snippet = ?2, mtime = ?3, modified = ?4
        |WHERE local_id = ?5
        """.trimMargin(), 5) {
            bindString(1, title)
            bindString(2, snippet)
            bindLong(3, mtime)
            bindLong(4, database.noteAdapter.modifiedAdapter.encode(modified))
            bindLong(5, database.noteAdapter.local_idAdapter.encode(LocalId(localId)))
        }
        notifyQueries(994422359, {database.noteQueries.localIdQueries + database.noteQueries.remoteIdQueries +
                database.noteQueries.sortedNotHiddenQueries + database.noteQueries.sortedNotHiddenAndNoBodyQueries +
                database.noteQueries.dirtyQueries})
    }

    /**
     * The booleans are stored as 1 or 0 to match mapNote, which reads a flag as true only when the
     * stored value is exactly 1. The modified column is not touched here.
     */
    override fun updateFields(
        title: String,
        snippet: String,
        attaches: AttachList,
        mtime: Long,
        pinned: Boolean,
        hidden: Boolean,
        revision: Long,
        localId: Long
    ) {
        driver.execute(762322106, """
        |UPDATE note SET title = ?1, snippet = ?2, attaches = ?3, mtime = ?4, pinned = ?5, hidden = ?6, revision = ?7
        |WHERE local_id = ?8
        """.trimMargin(), 8) {
            bindString(1, title)
            bindString(2, snippet)
            bindString(3, database.noteAdapter.attachesAdapter.encode(attaches))
            bindLong(4, mtime)
            bindLong(5, if (pinned) 1L else 0L)
            bindLong(6, if (hidden) 1L else 0L)
            bindLong(7, revision)
            bindLong(8, database.noteAdapter.local_idAdapter.encode(LocalId(localId)))
        }
        notifyQueries(762322106, {database.noteQueries.localIdQueries + database.noteQueries.remoteIdQueries +
                database.noteQueries.sortedNotHiddenQueries + database.noteQueries.sortedNotHiddenAndNoBodyQueries +
                database.noteQueries.dirtyQueries})
    }

    /**
     * local_id is left out of the column list, so its value comes from the table definition.
     * selectRevisions can read the new rowid afterwards on the same connection.
     */
    override fun insert(
        remoteId: String,
        title: String,
        snippet: String,
        attaches: AttachList,
        attachId: AttachId,
        revision: Long,
        mtime: Long,
        pinned: Boolean,
        hidden: Boolean,
        modified: Modified
    ) {
        // Ten placeholders match the ten bound values. The number passed after the SQL must equal
        // the highest index used.
        driver.execute(29416456, """
        |INSERT INTO note(remote_id, title, snippet, attaches, attachId, revision, mtime, pinned, hidden, modified)
        |VALUES (?1,?2,?3,?4,?5,?6,?7,?8,?9,?10)
        """.trimMargin(), 10) {
            bindString(1, remoteId)
            bindString(2, title)
            bindString(3, snippet)
            bindString(4, database.noteAdapter.attachesAdapter.encode(attaches))
            bindString(5, database.noteAdapter.attachIdAdapter.encode(attachId))
            bindLong(6, revision)
            bindLong(7, mtime)
            bindLong(8, if (pinned) 1L else 0L)
            bindLong(9, if (hidden) 1L else 0L)
            bindLong(10, database.noteAdapter.modifiedAdapter.encode(modified))
        }
        notifyQueries(29416456, {database.noteQueries.localIdQueries + database.noteQueries.remoteIdQueries +
                database.noteQueries.sortedNotHiddenQueries + database.noteQueries.sortedNotHiddenAndNoBodyQueries +
                database.noteQueries.dirtyQueries})
    }

    /**
     * Sets pinned and modified on every listed row in one statement.
     */
    override fun setMetaModified(
        pinned: Boolean,
        modified: Modified,
        localId: Collection<LocalId>
    ) {
        // createArguments returns one placeholder per id, so the SQL text changes with the
        // collection size.
        val localIdIndexes = createArguments(count = localId.size)
        // A null identifier keeps the driver from caching this SQL, whose text varies with size.
        // For example, three ids give 2 + 3 = 5 parameters.
        driver.execute(null, """
        |UPDATE note SET pinned = ?1, modified = ?2
        |WHERE local_id IN $localIdIndexes
        """.trimMargin(), 2 + localId.size) {
            bindLong(1, if (pinned) 1L else 0L)
            bindLong(2, database.noteAdapter.modifiedAdapter.encode(modified))
            // The index is zero-based, so the first id binds to ?3: the unnumbered placeholders
            // of createArguments follow ?2.
            localId.forEachIndexed { index, local_id ->
                bindLong(3 + index, database.noteAdapter.local_idAdapter.encode(local_id))
            }
        }
        // A fixed identifier is used for notification even though the statement itself passed
        // null.
        notifyQueries(-688203937, {database.noteQueries.localIdQueries + database.noteQueries.remoteIdQueries +
                database.noteQueries.sortedNotHiddenQueries + database.noteQueries.sortedNotHiddenAndNoBodyQueries +
                database.noteQueries.dirtyQueries})
    }

    /**
     * Sets hidden and modified on a batch of rows. Rows with hidden = 1 drop out of both sorted
     * queries on their next run.
     */
    override fun markMetaDeleted(
        hidden: Boolean,
        modified: Modified,
        localId: Collection<LocalId>
    ) {
        val localIdIndexes = createArguments(count = localId.size)
        // Binding follows setMetaModified: ?1 and ?2 come first, then the ids from index 3 onward.
        driver.execute(null, """
        |UPDATE note SET hidden = ?1, modified = ?2
        |WHERE local_id IN $localIdIndexes
        """.trimMargin(), 2 + localId.size) {
            bindLong(1, if (hidden) 1L else 0L)
            bindLong(2, database.noteAdapter.modifiedAdapter.encode(modified))
            localId.forEachIndexed { index, local_id ->
                bindLong(3 + index, database.noteAdapter.local_idAdapter.encode(local_id))
            }
        }
        notifyQueries(-185648691, {database.noteQueries.localIdQueries + database.noteQueries.remoteIdQueries +
                database.noteQueries.sortedNotHiddenQueries + database.noteQueries.sortedNotHiddenAndNoBodyQueries +
                database.noteQueries.dirtyQueries})
    }

    /**
     * Deletes every row whose remote_id equals the argument. No row matching is not an error.
     */
    override fun deleteByUuid(remoteId: String) {
        driver.execute(-1888502766, """
        |DELETE FROM note
        |WHERE remote_id = ?1
        """.trimMargin(), 1) {
            bindString(1, remoteId)
        }
        notifyQueries(-1888502766, {database.noteQueries.localIdQueries + database.noteQueries.remoteIdQueries +
                database.noteQueries.sortedNotHiddenQueries + database.noteQueries.sortedNotHiddenAndNoBodyQueries +
                database.noteQueries.dirtyQueries})
    }

    /**
     * Maps the no-body select into Note.Impl, in the same pinned-then-mtime order as
     * selectAllMeta.
     */
    override fun selectSortedNotHiddenAndNoBody(): Query<Note> = selectSortedNotHiddenAndNoBody { local_id_, title,
            body, remote_id, attaches, mtime, revision, pinned, hidden, modified, attachId ->
        Note.Impl(
            local_id_,
            title,
            body,
            remote_id,
            attaches,
            mtime,
            revision,
            pinned,
            hidden,
            modified,
            attachId
        )
    }

    /**
     * Filters through the content table, picking notes whose content row has a NULL body. It is
     * notified only by writes to note made in this class.
     */
    internal fun <T : Any> selectSortedNotHiddenAndNoBody(mapper: (
        local_id: LocalId,
        title: String,
        body: String,
        remote_id: String,
        attaches: AttachList,
        mtime: Long,
        revision: Long,
        pinned: Boolean,
        hidden: Boolean,
        modified: Modified,
        attachId: AttachId
    ) -> T): Query<T> = Query(-623524635, sortedNotHiddenAndNoBodyQueries, driver, "Note.sq",
            "selectSortedNotHiddenAndNoBody", """
            |SELECT * FROM note
            |WHERE local_id IN (SELECT local_id FROM content WHERE body IS NULL)
            |AND hidden = 0 ORDER BY pinned DESC, mtime DESC
            """.trimMargin()) { cursor ->
        cursor.mapNote(mapper)
    }

    /**
     * Returns every row whose encoded modified value is not zero, with hidden rows included.
     */
    override fun selectDirty(): Query<Note> = selectDirty { local_id_, title, body, remote_id, attaches, mtime,
            revision, pinned, hidden, modified, attachId ->
        Note.Impl(
            local_id_,
            title,
            body,
            remote_id,
            attaches,
            mtime,
            revision,
            pinned,
            hidden,
            modified,
            attachId
        )
    }

    /**
     * The filter compares the stored Long that modifiedAdapter.encode produces, not the Modified
     * object itself.
     */
    internal fun <T : Any> selectDirty(mapper: (
        local_id: LocalId,
        title: String,
        body: String,
        remote_id: String,
        attaches: AttachList,
        mtime: Long,
        revision: Long,
        pinned: Boolean,
        hidden: Boolean,
        modified: Modified,
        attachId: AttachId
    ) -> T): Query<T> = Query(-1526948793, dirtyQueries, driver, "Note.sq", "selectDirty", """
    |SELECT * FROM note
    |WHERE modified != 0
    """.trimMargin()) { cursor ->
        cursor.mapNote(mapper)
    }

    /**
     * SQLite's last_insert_rowid() returns the rowid of the most recent successful insert on this
     * connection, or 0 if there has been none. The `!!` guards a column that is always present.
     */
    override fun selectRevisions(): Query<Long> = Query(1948956998, rowidQueries, driver, "Note.sq", "rowid",
            "SELECT last_insert_rowid()") { cursor ->
        cursor.getLong(0)!!
    }

    /**
     * Empties the table with no parameters, so no binder lambda is passed.
     */
    override fun deleteAll() {
        driver.execute(198133831, """DELETE FROM note""", 0)
        notifyQueries(198133831, {database.noteQueries.localIdQueries + database.noteQueries.remoteIdQueries +
                database.noteQueries.sortedNotHiddenQueries + database.noteQueries.sortedNotHiddenAndNoBodyQueries +
                database.noteQueries.dirtyQueries})
    }

    /**
     * A subclass rather than a plain Query, so the parameter can be bound at each execute. It
     * registers in localIdQueries, the list that every write notifies.
     */
    private inner class FindByLocalIdQuery<out T : Any>(
        private val localId: Long,
        mapper: (SqlCursor) -> T
    ) : Query<T>(localIdQueries, mapper) {
        /**
         * executeQuery returns a fresh cursor on each call. Query's execute helpers consume it
         * through the mapper given in the constructor.
         */
        override fun execute(): SqlCursor = driver.executeQuery(722218919, """
        |SELECT * FROM note
        |WHERE local_id = ?1
        """.trimMargin(), 1) {
            bindLong(1, database.noteAdapter.local_idAdapter.encode(LocalId(localId)))
        }

        /**
         * Used as this query's label in logs and debugging output.
         */
        override fun toString(): String = "Note.sq:findByLocalId"
    }

    /**
     * Public, unlike FindByLocalIdQuery, and built the same way, but registered in
     * remoteIdQueries.
     */
    inner class FindByRemoteIdQuery<out T : Any>(
        private val remoteId: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(remoteIdQueries, mapper) {
        /**
         * Binds the remote id with bindString and no adapter, matching updateRemote and
         * deleteByUuid.
         */
        override fun execute(): SqlCursor = driver.executeQuery(-1499706784, """
        |SELECT * FROM note
        |WHERE remote_id = ?1
        """.trimMargin(), 1) {
            bindString(1, remoteId)
        }

        /**
         * Returns a fixed label for this query, not its arguments.
         */
        override fun toString(): String = "Note.sq:findByRemoteId"
    }

    // Reads one row of `SELECT * FROM note` in column order and hands it to the mapper.
    private fun <T : Any> SqlCursor.mapNote(mapper: (
        local_id: LocalId,
        title: String,
        body: String,
        remote_id: String,
        attaches: AttachList,
        mtime: Long,
        revision: Long,
        pinned: Boolean,
        hidden: Boolean,
        modified: Modified,
        attachId: AttachId
    ) -> T) = mapper(
        database.noteAdapter.local_idAdapter.decode(getLong(0)!!),
        getString(1)!!,
        getString(2)!!,
        getString(3)!!,
        database.noteAdapter.attachesAdapter.decode(getString(4)!!),
        getLong(5)!!,
        getLong(6)!!,
        getLong(7)!! == 1L,
        getLong(8)!! == 1L,
        database.noteAdapter.modifiedAdapter.decode(getLong(9)!!),
        database.noteAdapter.attachIdAdapter.decode(getString(10)!!)
    )
}
