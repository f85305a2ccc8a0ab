/*
 * Implements NotesRepository on top of a NotesStorage and asks the settings component to refresh
 * after the attach and deletion writes. Each write goes to storage first and then calls
 * clearCache, which calls settings.refresh(). Each observe method keeps its storage subscription
 * in a field and overwrites it on the next call. markDeleted, deleteNote and sync unsubscribe and
 * null the attaches, single-note and note-list subscriptions, in that order of mention.
 * getLastSyncTime creates a new note with a minimal content tree and returns what
 * storage.createNote returns.
 */
package com.yandex.notes.library

import com.yandex.notes.library.api.ContentJson
import com.yandex.notes.library.database.Attach
import com.yandex.notes.library.database.AttachId
import com.yandex.notes.library.database.AttachList
import com.yandex.notes.library.database.Content
import com.yandex.notes.library.database.FileStatus
import com.yandex.notes.library.database.LocalId
import com.yandex.notes.library.database.Note
import com.yandex.notes.library.entity.NoteNode
import com.yandex.notes.library.storage.NotesStorage
import com.yandex.notes.library.storage.Subscription
import com.yandex.notes.library.util.AttachUrlProvider
import com.yandex.pal.FileStorage
import com.yandex.pal.IsoDateFormatter
import kotlinx.serialization.json.Json
import kotlin.random.Random

class NoteRepositoryImpl : NotesRepository {

    private val storage = NotesStorage()
    private val syncScheduler = ComponentLocator.locate().settings

    private var noteSubscription: Subscription<List<Note>>? = null
    private var noteAttachesSubscription: Subscription<Content?>? = null
    private var attachesSubscription: Subscription<List<Attach>>? = null

    /**
     * Gets the current time in millis by parsing the formatter's own ISO "now" string.
     */
    private fun nowMillis() = IsoDateFormatter.parse(IsoDateFormatter.now())

    override fun getNote(localId: Long) = storage.getNote(localId)

    override fun clearCache() {
        syncScheduler.refresh()
    }

    override fun saveTitle(localId: Long, path: String) {
        // Takes the text after the last slash as the file name, or "unnamed" when the path has no
        // slash; e.g. "/a/b.png" gives "b.png".
        val filename = path.substringAfterLast("/", "unnamed")
        // A random Long is appended so repeated saves of the same file get different ids, e.g.
        // "b.png123".
        val noteId = AttachId(filename + Random.nextLong())
        // Copies the source into the per-note attach location built from localId and the new id;
        // NoteViewHolder builds the same path to load previews.
        FileStorage.copy(
            path,
            AttachUrlProvider.buildAttachUrl(localId, noteId.value)
        )

        val attach = Attach.AttachImpl(
            LocalId(localId),
            noteId,
            filename,
            filename,
            FileStatus.WAITING_UPLOAD
        )
        // The row is inserted as WAITING_UPLOAD with the file name in both name fields, then
        // storage cleans up the note's attach state.
        storage.insertAttaches(listOf(attach))
        storage.cleanupNoteAttach(localId)
        clearCache()
    }

    override fun markDeleted(localId: Long) {
        attachesSubscription?.unsubscribe()
        attachesSubscription = null
    }

    override fun observeNote(localId: Long, listener: (Content?) -> Unit) {
        noteAttachesSubscription = storage.observeNote(localId, listener)
    }

    override fun addFiles(localId: Long, attaches: Collection<AttachId>) {
        // Marks the given attaches WAITING_DELETE, then rereads all attaches of the note; if none
        // is left in another status, the note's attach list is set to empty.
        storage.setAttachFileStatus(localId, attaches, FileStatus.WAITING_DELETE)
        val noteAttaches = storage.getAttachesByNote(localId)
        val notDeleted = noteAttaches.filter {
            it.fileStatus != FileStatus.WAITING_DELETE
        }
        if (notDeleted.isEmpty()) {
            storage.updateAttaches(localId, AttachList(emptyList()))
        }
        storage.cleanupNoteAttach(localId)
        clearCache()
    }

    override fun deleteNotes(localIds: Collection<LocalId>) {
        // Passes true so storage marks the notes as deleted.
        storage.markNotesDeleted(localIds, true)
        clearCache()
    }

    override fun deleteNotesOrFiles(localIds: Collection<LocalId>, flag: Boolean) {
        // Forwards flag unchanged to setMetaModified for every id.
        storage.setMetaModified(localIds, flag)
        clearCache()
    }

    override fun observeNotes(listener: (List<Note>) -> Unit) {
        noteSubscription = storage.observeNotes(listener)
    }

    override fun getLastSyncTime(): Long {
        // Minimal document: a "$root" node with one empty paragraph child; the backslash keeps
        // $root literal in the Kotlin string.
        val contentSample = NoteNode(
            name = "\$root",
            children = listOf(NoteNode(name = "paragraph"))
        )
        // The new note is stamped with the current time, and its result is returned as the Long.
        return storage.createNote(nowMillis(), contentSample.toJson())
    }

    override fun deleteNote(localId: Long) {
        noteAttachesSubscription?.unsubscribe()
        noteAttachesSubscription = null
    }

    override fun addNote(
        localId: Long,
        title: String,
        snippet: String,
        contentJson: ContentJson
    ) {
        // Unlike the other writes here, this one does not call clearCache.
        storage.updateNoteContent(localId, title, snippet, nowMillis())
        // encodeDefaults is off, so fields still holding their default values are left out of the
        // stored JSON.
        storage.updateFileBody(
            localId,
            Json { encodeDefaults = false }
                .encodeToString(ContentJson.serializer(), contentJson)
        )
    }

    override fun observeFiles(localId: Long, listener: (List<Attach>) -> Unit) {
        attachesSubscription = storage.observeFiles(localId, listener)
    }

    override fun sync() {
        noteSubscription?.unsubscribe()
        noteSubscription = null
    }
}
