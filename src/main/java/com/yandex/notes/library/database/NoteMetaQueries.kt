package com.yandex.notes.library.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Queries for note metadata, keyed by local id or by remote id.
 */
interface NoteMetaQueries : Transacter {
    fun selectAllMeta(): Query<Note>

    fun selectMetaById(localId: Long): Query<Note>

    fun selectMetaByUuid(remoteId: String): Query<Note>

    /**
     * Sets a new revision and the Modified kind for one local id.
     */
    fun updateModified(revision: Long, modified: Modified, localId: Long)

    /**
     * Same as updateModified, but also sets the remote id.
     */
    fun updateRemote(remoteId: String, revision: Long, modified: Modified, localId: Long)

    fun updateRevision(attachId: AttachId, localId: Long)

    fun updateStyle(attaches: AttachList, localId: Long)

    fun updateTitleSnippet(title: String, snippet: String, mtime: Long, modified: Modified, localId: Long)

    fun updateFields(title: String, snippet: String, style: AttachList, mtime: Long, pinned: Boolean, hidden: Boolean, revision: Long, localId: Long)

    fun insert(remoteId: String, title: String, snippet: String, attaches: AttachList, attachId: AttachId, revision: Long, mtime: Long, pinned: Boolean, hidden: Boolean, modified: Modified)

    /**
     * Applies one Modified kind to every listed id at once.
     */
    fun setMetaModified(pinned: Boolean, modified: Modified, localId: Collection<LocalId>)

    fun markMetaDeleted(hidden: Boolean, modified: Modified, localId: Collection<LocalId>)

    fun selectSortedNotHiddenAndNoBody(): Query<Note>

    fun selectDirty(): Query<Note>

    /**
     * Returns the rowid of the last insert on this connection.
     */
    fun selectRevisions(): Query<Long>

    fun deleteByUuid(remoteId: String)

    /**
     * Removes every metadata row.
     */
    fun deleteAll()
}
