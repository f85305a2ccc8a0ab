/*
 * Describes one note row and the adapters that convert its custom-typed columns (LocalId,
 * AttachList, Modified, AttachId) to and from the Long or String values stored in the database,
 * while Impl carries the values as a plain data class.
 */
package com.yandex.notes.library.database

import com.squareup.sqldelight.ColumnAdapter

interface Note {
    val localId: LocalId
    val remoteId: String
    val title: String
    val snippet: String
    val attaches: AttachList
    val mtime: Long
    val revision: Long
    val isPinned: Boolean
    val isHidden: Boolean
    val modified: Modified
    val attachId: AttachId

    /**
     * Each adapter pairs a custom type with its stored form: LocalId and Modified are stored as
     * Long, while AttachList and AttachId are stored as String.
     */
    class NoteAdapter(
        val local_idAdapter: ColumnAdapter<LocalId, Long>,
        val attachesAdapter: ColumnAdapter<AttachList, String>,
        val modifiedAdapter: ColumnAdapter<Modified, Long>,
        val attachIdAdapter: ColumnAdapter<AttachId, String>
    )

data class Impl(
    override val localId: LocalId,
    override val remoteId: String,
    override val title: String,
    override val snippet: String,
    override val attaches: AttachList,
    override val mtime: Long,
    override val revision: Long,
    override val isPinned: Boolean,
    override val isHidden: Boolean,
    override val modified: Modified,
    override val attachId: AttachId
) : Note {
    /**
     * Prints one field per line under snake_case labels, and trimMargin strips everything up to
     * and including each leading pipe.
     */
    override fun toString(): String {
        return """
    |Note.Impl [
    |  local_id: $localId
    |  remote_id: $remoteId
    |  title: $title
    |  snippet: $snippet
    |  attaches: $attaches
    |  mtime: $mtime
    |  revision: $revision
    |  pinned: $isPinned
    |  hidden: $isHidden
    |  modified: $modified
    |  attachId: $attachId
    |]
    """.trimMargin()
    }
}
}
