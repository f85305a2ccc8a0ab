/*
 * Wraps the SQLDelight queries of the database from ComponentLocator for note metadata, note
 * bodies (content rows) and attaches. Reads return lists or nullable single rows. The observe
 * methods hand a query to QueryObservable, which runs it at once and again after each change.
 * Writes tag notes with a Modified value: BOTH for content edits, META for flag changes, NONE for
 * state and remote updates. Creating a note inserts the row and reads back its id inside one
 * transaction, so the id and any content row keyed by it stay paired.
 */
package com.yandex.notes.library.storage

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransactionWithoutReturn
import com.yandex.notes.library.ComponentLocator
import com.yandex.notes.library.database.Attach
import com.yandex.notes.library.database.AttachId
import com.yandex.notes.library.database.AttachList
import com.yandex.notes.library.database.Content
import com.yandex.notes.library.database.Database
import com.yandex.notes.library.database.FileStatus
import com.yandex.notes.library.database.LocalId
import com.yandex.notes.library.database.Modified
import com.yandex.notes.library.database.Note

class NotesStorage {
    /**
     * Resolved once when the storage is constructed; every method shares this handle.
     */
    private val queries: Database = ComponentLocator.locate().database

    /**
     * Inserts and reads the selectRevisions result as the local id inside one transaction; the var
     * is set inside the lambda, so requireNotNull throws if the body returned without reaching
     * that assignment.
     */
    private fun insertNote(note: Note): Long {
        var localId: LocalId? = null
        queries.noteQueries.transaction {
            updateNote(note)
            localId = LocalId(queries.noteQueries.selectRevisions().executeAsOne())
        }

        return requireNotNull(localId).value
    }

    private fun notesQuery() = queries.noteQueries.selectAllMeta()

    private fun fileQuery(local: Long) = queries.contentQueries.selectByLocalId(LocalId(local))

    private fun attachesQuery(note: Long) = queries.attachQueries.selectByNote(LocalId(note))

    /**
     * Delivery starts immediately and repeats after every change until the caller unsubscribes the
     * returned handle.
     */
    fun observeNotes(listener: (List<Note>) -> Unit): Subscription<List<Note>> {
        return observeQuery(notesQuery(), listener) { query -> query.executeAsList() }
    }

    fun observeFiles(note: Long, listener: (List<Attach>) -> Unit): Subscription<List<Attach>> {
        return observeQuery(attachesQuery(note), listener) { query -> query.executeAsList() }
    }

    /**
     * Emits null while the note has no content row.
     */
    fun observeNote(local: Long, listener: (Content?) -> Unit): Subscription<Content?> {
        return observeQuery(fileQuery(local), listener) { query -> query.executeAsOneOrNull() }
    }

    fun getAllNotes(): List<Note> {
        return notesQuery().executeAsList()
    }

    fun getPendingNotes(): List<Note> {
        return queries.noteQueries.selectDirty().executeAsList()
    }

    fun getDirtyNotes(): List<Note> {
        return queries.noteQueries.selectSortedNotHiddenAndNoBody().executeAsList()
    }

    fun getNote(localId: Long): Note? {
        return queries.noteQueries.selectMetaById(localId).executeAsOneOrNull()
    }

    fun getNoteByRemoteId(remoteId: String): Note? {
        return queries.noteQueries.selectMetaByUuid(remoteId).executeAsOneOrNull()
    }

    /**
     * Tags the note Modified.BOTH, whereas updateLocalNote rewrites fields without touching the
     * modified state.
     */
    fun updateNoteContent(localId: Long, title: String, snippet: String, mtime: Long) {
        queries.noteQueries.updateTitleSnippet(
            title,
            snippet,
            mtime,
            Modified.BOTH,
            localId,
        )
    }

    /**
     * The row is chosen by the localId argument; the note's own localId, remoteId, attachId and
     * modified are not written.
     */
    fun updateLocalNote(localId: Long, note: Note) {
        queries.noteQueries.updateFields(
            title = note.title,
            snippet = note.snippet,
            style = note.attaches,
            mtime = note.mtime,
            pinned = note.isPinned,
            hidden = note.isHidden,
            revision = note.revision,
            localId = localId,
        )
    }

    /**
     * Passes every column except the local id, so the database assigns the row id; callers read it
     * back afterwards.
     */
    fun updateNote(note: Note) {
        queries.noteQueries.insert(
            note.remoteId,
            note.title,
            note.snippet,
            note.attaches,
            note.attachId,
            note.revision,
            note.mtime,
            note.isPinned,
            note.isHidden,
            note.modified,
        )
    }

    fun updateNoteState(localId: Long, mtime: Long) {
        queries.noteQueries.updateModified(mtime, Modified.NONE, localId)
    }

    /**
     * Both bulk updates set Modified.META on every listed note alongside the boolean flag.
     */
    fun setMetaModified(localIds: Collection<LocalId>, modified: Boolean) {
        queries.noteQueries.setMetaModified(modified, Modified.META, localIds)
    }

    fun markNotesDeleted(localIds: Collection<LocalId>, deleted: Boolean) {
        queries.noteQueries.markMetaDeleted(deleted, Modified.META, localIds)
    }

    fun deleteNoteByRemoteId(remoteId: String) {
        queries.noteQueries.deleteByUuid(remoteId)
    }

    fun setFileContent(localId: Long, body: String) {
        queries.contentQueries.upsert(LocalId(localId), body)
    }

    fun getFile(localId: Long): Content? {
        return queries.contentQueries.selectByLocalId(LocalId(localId)).executeAsOneOrNull()
    }

    fun resetFile(localId: Long) {
        queries.contentQueries.reset(LocalId(localId))
    }

    fun createNote(mtime: Long, content: String): Long {
        var localId: LocalId? = null
        queries.noteQueries.transaction {
            // LocalId(-1) never reaches the database because updateNote omits the local id;
            // revision -1L and the empty strings are the fresh note's stored values.
            val note = Note.Impl(
                LocalId(-1),
                "",
                "",
                "",
                AttachList(emptyList()),
                mtime,
                -1L,
                false,
                false,
                Modified.BOTH,
                AttachId(""),
            )

            updateNote(note)

            // The id read here keys the content row, and the transaction keeps the note from
            // existing without its body.
            val rowId = queries.noteQueries.selectRevisions().executeAsOne()
            setFileContent(rowId, content)
            localId = LocalId(rowId)
        }

        return requireNotNull(localId).value
    }

    fun updateFileBody(localId: Long, body: String) {
        queries.contentQueries.updateBody(body, LocalId(localId))
    }

    fun getAttachesByNote(noteId: Long): List<Attach> {
        return attachesQuery(noteId).executeAsList()
    }

    /**
     * Attaches of all notes that still wait for upload or deletion.
     */
    fun getPendingAttaches(): List<Attach> {
        return queries.attachQueries.selectByFileStatuses(
            listOf(
                FileStatus.WAITING_DELETE,
                FileStatus.WAITING_UPLOAD,
            )
        ).executeAsList()
    }

    fun updateAttachResource(localId: Long, attachId: String, resourceId: String) {
        queries.attachQueries.updateResourceId(resourceId, LocalId(localId), AttachId(attachId))
    }

    fun setAttachIds(localId: Long, ids: Collection<AttachId>) {
        queries.attachQueries.updateAttachIds(LocalId(localId), ids)
    }

    fun setAttachFileStatus(
        localId: Long,
        attachIds: Collection<AttachId>,
        fileStatus: FileStatus,
    ) {
        queries.attachQueries.updateFileStatus(fileStatus, LocalId(localId), attachIds)
    }

    fun updateAttaches(localId: Long, attaches: AttachList) {
        // The attach list goes into the note's style column, the same column updateLocalNote fills
        // from note.attaches.
        queries.noteQueries.updateStyle(attaches, localId)
    }

    fun insertAttaches(attaches: Collection<Attach>) {
        // If one insert throws, the transaction rolls back and none of the batch is stored.
        queries.attachQueries.transaction {
            for (attach in attaches) {
                queries.attachQueries.insert(
                    attach.noteLocalId,
                    attach.id,
                    attach.name,
                    attach.resourceId,
                    attach.fileStatus,
                )
            }
        }
    }

    fun deleteFile(localId: Long) {
        queries.contentQueries.delete(LocalId(localId))
    }

    fun deleteFileByLocal(localId: Long) {
        queries.contentQueries.deleteByLocal(LocalId(localId))
    }

    fun updateRemoteNote(localId: Long, remoteId: String, revision: Long) {
        queries.noteQueries.updateRemote(remoteId, revision, Modified.NONE, localId)
    }

    fun runInTransaction(body: TransactionWithoutReturn.() -> Unit) {
        // Storage calls made inside body run as part of this transaction.
        queries.transaction(body = body)
    }

    fun clearAll() {
        // Only notes and content rows are removed; attach rows are not touched here.
        queries.noteQueries.deleteAll()
        queries.contentQueries.deleteAll()
    }

    private fun <Q : Any, T> observeQuery(
        query: Query<Q>,
        listener: (T) -> Unit,
        mapper: (Query<Q>) -> T,
    ): Subscription<T> {
        // Subscribing registers the change listener and triggers the first run before the handle
        // is returned.
        val queryObservable = QueryObservable(query, mapper, listener)
        queryObservable.subscribe()
        return queryObservable
    }

    // Points the note at its first attach that is not pending deletion.
    fun cleanupNoteAttach(localId: Long) {
        val previous = getAttachesByNote(localId)
            .firstOrNull { it.fileStatus != FileStatus.WAITING_DELETE }

        queries.noteQueries.updateRevision(previous?.id ?: AttachId(""), localId)
    }

    /**
     * Makes the same choice as cleanupNoteAttach but writes only when it differs from attachId.
     * Example: attaches [A waiting delete, B] with attachId B selects B, so nothing is written;
     * with attachId A, B's id is written. With no remaining attach, previous is null and the empty
     * AttachId is written.
     */
    fun cleanupAttach(localId: Long, attachId: AttachId) {
        val previous = getAttachesByNote(localId)
            .firstOrNull { it.fileStatus != FileStatus.WAITING_DELETE }
        if (previous?.id != attachId) {
            queries.noteQueries.updateRevision(previous?.id ?: AttachId(""), localId)
        }
    }

    fun addNote(note: Note) {
        // Writes an empty content row keyed by the id returned after inserting the note, so its
        // body is downloaded.
        deleteFile(insertNote(note))
    }
}
