/*
 * Runs one full sync pass between local note storage and the notes server: push pending notes and
 * attachment changes, pull note metadata by delta or full snapshot, then fetch note bodies and
 * attachment files. The stored sync state is the last applied snapshot; a missing state forces a
 * full snapshot, and `reset` clears it. Local rows are matched to server records by remote id,
 * while attachment files live in per-note folders named by the note's local id. `sync` is the only
 * entry point that runs the steps, and it runs them in a fixed order.
 */
package com.yandex.notes.library.sync

import com.yandex.notes.library.ApiError
import com.yandex.notes.library.ComponentLocator
import com.yandex.notes.library.NotesClient
import com.yandex.notes.library.RefreshError
import com.yandex.notes.library.api.CreateNoteJson
import com.yandex.notes.library.api.UpdateNoteJson
import com.yandex.notes.library.database.Attach
import com.yandex.notes.library.database.AttachId
import com.yandex.notes.library.database.FileStatus
import com.yandex.notes.library.database.LocalId
import com.yandex.notes.library.database.Modified
import com.yandex.notes.library.database.Note
import com.yandex.notes.library.datasync.applyDelta
import com.yandex.notes.library.entity.ValueWithRevision
import com.yandex.notes.library.entity.toNote
import com.yandex.notes.library.storage.FileStorage
import com.yandex.notes.library.storage.NotesStorage
import com.yandex.notes.library.util.AttachUrlProvider
import com.yandex.pal.FileStorage as PalFileStorage
import kotlinx.serialization.SerializationException

class NoteSync {
    /**
     * Components are resolved from `ComponentLocator` when the object is constructed, so the
     * locator has to be ready before a `NoteSync` is created.
     */
    private val analytics = ComponentLocator.locate().analytics()
    private val logger = ComponentLocator.locate().logSink()
    private val api = NotesClient()
    private val notesStorage = NotesStorage()
    /**
     * Attachment files are kept under this root, one subfolder per note named by its local id, as
     * `writeFile` and `clear` below use it.
     */
    private val attachStorage = FileStorage("notes")

    /*
     * Uploading
     */
    private fun updateNote(token: String?, noteRemoteId: String, note: Note, body: String?): ValueWithRevision<Boolean> {
        // A non-null body sends the full content with `saveNoteContent`; null sends metadata only
        // via `patchNote`. `uploadChanges` treats a false result value as a revision conflict.
        val updateNote = UpdateNoteJson.fromNote(note, body)
        return if (body != null) {
            logger.log("Updating note on server: with body")
            api.saveNoteContent(token, noteRemoteId, note.revision, updateNote)
        } else {
            logger.log("Updating note on server: meta only")
            api.patchNote(token, noteRemoteId, note.revision, updateNote)
        }
    }

    private fun createNote(token: String?,
                           note: Note, body: String): ValueWithRevision<String> {
        // The returned value is the server-assigned remote id, paired with its revision.
        return api.createNote(token, CreateNoteJson.fromNote(note, body))
    }

    /**
     * Looks the note up by remote id: an unknown id inserts a new row. A known id updates the row
     * in place, keeping its local id.
     */
    private fun upsertLocalNote(note: Note) {
        val localNote = notesStorage.getNoteByRemoteId(note.remoteId)
        if (localNote == null) {
            notesStorage.addNote(note)
        } else {
            val localId = localNote.localId.value
            if (localNote.revision == note.revision) {
                notesStorage.updateLocalNote(localId, note)
            } else {
                // When the revision differs, the locally stored body is also dropped, since it
                // belonged to the older revision.
                notesStorage.updateLocalNote(localId, note)
                notesStorage.deleteFileByLocal(localId)
            }
            // Runs after either kind of update, so the attachments are cleaned up whether or not
            // the revision changed.
            notesStorage.cleanupNoteAttach(localId)
        }
    }

    /**
     * Full download: every record is upserted inside one transaction. Notes missing from the
     * snapshot are not deleted here.
     */
    private fun applySnapshot(token: String?) {
        val snapshot = api.getSnapshot(token)
        val notes = snapshot.records.items.map { it.toNote() }
        notesStorage.runInTransaction {
            notes.forEach { upsertLocalNote(it) }
        }
        // The snapshot becomes the new sync state only after the local writes succeed. If they
        // throw, any previous state is left unchanged, and the next sync retries from there.
        ComponentLocator.locate().syncStateStore().set(snapshot)
    }

    private fun deleteNote(token: String?, noteRemoteId: String) {
        api.deleteNote(token, noteRemoteId)
    }

    /**
     * Sends the local note as a clone of the remote note. The result is the clone's new remote id
     * and revision.
     */
    private fun updateNoteConflict(token: String?, id: String, note: Note, body: String): ValueWithRevision<String> {
        val createRequest = CreateNoteJson.fromNote(note, body)
        return api.cloneNote(token, id, createRequest)
    }

    /**
     * Any exception ends the pass, so later steps are skipped. Server errors and other `ApiError`s
     * notify observers as server or network errors. Serialization failures also log the start of
     * the saved snapshot, and any other exception is only logged.
     */
    fun sync() {
        try {
            checkInitialized()
            uploadChanges()
            downloadNotes()
            downloadBodies()
            downloadAttaches()
        } catch (e: ApiError) {
            logger.logError("Sync failed!", e)
            when (e) {
                is ApiError.Server -> {
                    NotesClient.refreshErrorCache.notifyObservers(RefreshError.ServerError)
                    analytics.logWithIndex("error/backend_bad_code", e.code)
                }
                else -> {
                    NotesClient.refreshErrorCache.notifyObservers(RefreshError.NetworkError)
                }
            }
        } catch (kse: SerializationException) {
            logger.logError("Sync failed!", kse)
            analytics.logError(kse)
            analytics.log("jsonSnapshot/${snapshotDebugInfo()}")
        } catch (e: Exception) {
            logger.logError("Sync failed!", e)
            analytics.logError(e)
        }
    }

    private fun checkInitialized() {
        // Both flags default to false when unset.
        val notesShown = ComponentLocator.locate().preferences().getBoolean("notes_shown", false)
        val initCalled = ComponentLocator.locate().preferences().getBoolean("init_called", false)

        logger.log("Check before init: notesShown=$notesShown, initCalled=$initCalled")
        // Runs only once notes have been shown and `initNotes` has not yet succeeded. The flag is
        // set after the call, so if the call throws it is retried on the next sync; `reset` clears
        // both flags.
        if (notesShown && !initCalled) {
            logger.log("Initializing notes")
            api.initNotes(ComponentLocator.locate().accountIdProvider().invoke())
            ComponentLocator.locate().preferences().setBoolean("init_called", true)
        }
    }

    /**
     * upload pending notes and attaches
     */
    private fun uploadChanges() {
        // Pending notes go first, then pending attachments, all under one account token read
        // below.
        val notes = notesStorage.getPendingNotes()
        logger.log("Uploading notes: ${notes.map { "${it.remoteId} - '${it.title}'" }}")

        val token = ComponentLocator.locate().accountIdProvider().invoke()

        for (note in notes) {
            val localId: Long = note.localId.value
            val remoteId: String = note.remoteId
            val body: String? = notesStorage.getFile(localId)?.body

            // An empty remote id means the server has no copy yet, so the note is created with its
            // body. A null body makes `requireNotNull` throw, which ends the whole pass.
            if (remoteId == "") {
                val createdId = createNote(token, note, requireNotNull(body))
                notesStorage.updateRemoteNote(localId, createdId.value, createdId.revision)
                // A hidden note is still created first, so the server has an id to delete.
                if (note.isHidden) {
                    deleteNote(token, createdId.value)
                }
            } else {
                // The body is sent only when `modified` is `BOTH`; any other value updates
                // metadata only.
                val updateBody: String? = if (note.modified == Modified.BOTH) requireNotNull(body) else null
                val updateRemoteId: ValueWithRevision<Boolean> = updateNote(token, remoteId, note, updateBody)
                if (updateRemoteId.value) {
                    notesStorage.updateNoteState(localId, updateRemoteId.revision)
                    if (note.isHidden) {
                        deleteNote(token, remoteId)
                    }
                } else {
                    // conflict
                    analytics.log("conflict")

                    // On conflict the local version is not overwritten on the server. It is
                    // uploaded as a clone whose title gets the device conflict pattern appended,
                    // and the local row is re-pointed at the clone's id.
                    val conflictNote = (note as Note.Impl).copy(title = note.title + " " + ComponentLocator.locate().deviceNameProvider().getConflictPattern())

                    val updateConflictId: ValueWithRevision<String> = updateNoteConflict(token, remoteId, conflictNote, requireNotNull(body))
                    notesStorage.updateRemoteNote(localId, updateConflictId.value, updateConflictId.revision)
                    if (note.isHidden) {
                        deleteNote(token, updateConflictId.value)
                    }
                }
            }
        }

        /*
         * upload attaches
         */
        val attaches = notesStorage.getPendingAttaches()
        logger.log("Uploading attaches: ${attaches.size}")
        for (attach in attaches) {
            // Every pending attachment must belong to an existing local note, or the pass stops
            // here.
            val note = requireNotNull(notesStorage.getNote(attach.noteLocalId.value))
            val stringAttach = attach.id.value
            val localId: Long = note.localId.value

            when (attach.fileStatus) {
                FileStatus.WAITING_UPLOAD -> {
                    // Upload takes three calls: register the attachment, upload the local file to
                    // the returned href, then list the note's attachments to learn the resource id
                    // the server assigned. Only after that is the attachment marked `OK`.
                    val createAttach = api.addAttachment(token, note.remoteId, stringAttach, attach.name)
                    api.uploadFile(createAttach.href, AttachUrlProvider.buildAttachUrl(attach.noteLocalId.value, stringAttach))
                    val updatedAttach = api.getNoteAttachments(token, note.remoteId).items.find { it.id == stringAttach }
                    notesStorage.updateAttachResource(localId, stringAttach, requireNotNull(updatedAttach).resourceId)
                    notesStorage.setAttachFileStatus(localId, listOf(AttachId(stringAttach)), FileStatus.OK)
                }
                FileStatus.WAITING_DELETE -> {
                    // The listing after the delete is called but its result is not used.
                    api.deleteAttachment(token, note.remoteId, stringAttach)
                    api.getNoteAttachments(token, note.remoteId)
                }
                else -> {
                }
            }
        }
    }

    /**
     * download notes
     */
    private fun downloadNotes() {
        logger.log("Downloading notes started")

        // No stored state means a full snapshot; otherwise only the changes since the stored
        // revision are fetched and merged.
        val state = ComponentLocator.locate().syncStateStore().get()
        val token = ComponentLocator.locate().accountIdProvider().invoke()

        if (state == null) {
            applySnapshot(token)
        } else {
            try {
                val revision = state.revision
                val delta = api.getDatabaseDelta(token, revision)
                // Merging yields the new snapshot plus the records added, updated and deleted
                // since `revision`.
                val mergeResult = state.applyDelta(delta)
                val mergedState = mergeResult.snapshotNew

                val added = mergeResult.new.map { it.toNote() }
                val removed = mergeResult.deleted.map { it.toNote() }
                val changed = mergeResult.updated.map { it.toNote() }

                // insert or update notes added and changed on server
                (changed + added).forEach { upsertLocalNote(it) }

                // delete notes removed on server
                for (note in removed) {
                    // A note deleted on the server must exist locally. Its body, row and
                    // attachment folder are all removed.
                    val localNote = requireNotNull(notesStorage.getNoteByRemoteId(note.remoteId))

                    val localId = localNote.localId.value
                    val fromRevision = localNote.revision
                    val toRevision = note.revision

                    notesStorage.resetFile(localId)
                    notesStorage.deleteNoteByRemoteId(note.remoteId)
                    attachStorage.clear("$localId")
                }

                // Saved only after all changes are applied locally, so a failure midway makes the
                // next pass start again from the old revision.
                ComponentLocator.locate().syncStateStore().set(mergedState)
            } catch (e: ApiError.Server) {
                val code = e.code
                // A 410 (Gone) response falls back to a full snapshot; any other server error is
                // rethrown to `sync`.
                if (code == 410) {
                    logger.log("Fallback to snapshotSync!")
                    applySnapshot(token)
                } else {
                    throw e
                }
            }
        }
        logger.log("Downloading notes finished")
    }

    private fun fetchBody(id: String): String {
        return api.getNoteContent(ComponentLocator.locate().accountIdProvider().invoke(), id)
    }

    /**
     * download notes content
     */
    private fun downloadBodies() {
        // Each body is fetched on its own; a failure is logged and skipped, so one bad note does
        // not stop the others or the pass.
        val notes = notesStorage.getDirtyNotes()
        logger.log("Downloading content for notes started: notes=${notes.map { "${it.remoteId} - '${it.title}'" }}")

        for (note in notes) {
            val localId = note.localId.value
            val revision = note.revision
            try {
                val body = fetchBody(note.remoteId)
                notesStorage.updateFileBody(localId, body)
            } catch (e: Exception) {
                logger.logError("Body sync failed", e)
            }
        }

        logger.log("Downloading content for notes finished")
    }

    /**
     * download attaches
     */
    private fun downloadAttaches() {
        // For each note, compares the server's attachment resource ids (`note.attaches`) with the
        // local attachment rows.
        val notes = notesStorage.getAllNotes()
        logger.log("Downloading attaches for notes started")
        for (note in notes) {
            val attaches = note.attaches.value
            val noteRemoteId = note.remoteId
            val noteLocalId = note.localId.value
            val localAttaches = notesStorage.getAttachesByNote(noteLocalId)

            if (attaches.isEmpty() && localAttaches.isEmpty()) {
                // nothing to sync without attaches on either side
                continue
            }

            // Example: server resources [a, b] and local rows with resources [b, c] give toRemove
            // = the row for c and toAdd = [a].
            val toRemove: MutableList<Attach> = mutableListOf()
            for (attach in localAttaches) {
                if (!attaches.contains(attach.resourceId)) {
                    toRemove.add(attach)
                }
            }

            val localAttachesResourceIds = localAttaches.map { it.resourceId }
            val toAdd = attaches - localAttachesResourceIds

            logger.log("Attaches update for $noteRemoteId: +${toAdd.size} -${toRemove.size}")

            if (toRemove.isNotEmpty()) {
                val toRemoveAttachIds: MutableList<AttachId> = mutableListOf()
                for (attach in toRemove) {
                    toRemoveAttachIds.add(attach.id)
                }
                // Storage receives the ids of the removed attachments, and `removeFiles` receives
                // the ids of those that remain.
                notesStorage.setAttachIds(noteLocalId, toRemoveAttachIds)

                val toKeepAttachIds: MutableList<String> = mutableListOf()
                for (attach in localAttaches.minus(toRemove)) {
                    toKeepAttachIds.add(attach.id.value)
                }
                attachStorage.removeFiles("$noteLocalId", toKeepAttachIds)
            }

            if (toAdd.isNotEmpty()) {
                val token = ComponentLocator.locate().accountIdProvider().invoke()
                val newAttaches: MutableList<Attach> = mutableListOf()
                // The server listing supplies the attachment id and name for each new resource id.
                // New rows start as `WAITING_DOWNLOAD`.
                for (attach in api.getNoteAttachments(token, noteRemoteId).items) {
                    if (toAdd.contains(attach.resourceId)) {
                        val newAttach = Attach.AttachImpl(
                            noteLocalId = LocalId(noteLocalId),
                            id = AttachId(attach.id),
                            name = attach.name,
                            resourceId = attach.resourceId,
                            fileStatus = FileStatus.WAITING_DOWNLOAD
                        )
                        newAttaches.add(newAttach)
                    }
                }

                notesStorage.insertAttaches(newAttaches)
            }

            // Re-reads from storage so rows inserted just above are included, along with rows
            // still waiting from earlier passes.
            for (attach in notesStorage.getAttachesByNote(noteLocalId)) {
                if (attach.fileStatus == FileStatus.WAITING_DOWNLOAD) {
                    try {
                        val token = ComponentLocator.locate().accountIdProvider().invoke()
                        val attachId = requireNotNull(attach.resourceId)
                        val diskNote = api.getDiskNote(token, attachId).preview
                        // With no preview the row stays `WAITING_DOWNLOAD` and is tried again on
                        // the next pass.
                        if (diskNote != null) {
                            logger.log("Downloading attach $attachId for note $noteRemoteId")
                            val attachContent = api.downloadFile(token, diskNote)
                            attachStorage.writeFile("${attach.noteLocalId.value}", attach.id.value, attachContent)
                            notesStorage.setAttachFileStatus(noteLocalId, listOf(attach.id), FileStatus.OK)
                        } else {
                            logger.log("Downloading attach for note skipped: no preview!")
                        }
                    } catch (e: ApiError) {
                        logger.logError("Downloading attach for note failed!", e)
                    }
                }
            }

            // Runs for every note with attachments on either side, after removals, inserts and
            // downloads.
            notesStorage.cleanupAttach(noteLocalId, note.attachId)
        }
    }

    private fun snapshotDebugInfo(): String {
        // Returns the length and first 100 characters of the saved snapshot, or "null" when it
        // cannot be read. It is used only for analytics after a serialization failure.
        val snapshot = PalFileStorage.read("snapshot.json")
        return try {
            "${snapshot?.length ?: "null"} : ${snapshot?.take(100)}"
        } catch (e: Exception) {
            "error: " + e.toString().take(100)
        }
    }

    /**
     * Clears local notes, sync state, suggestions and all attachment files, so the next sync
     * starts from a full snapshot. Resetting both flags makes `checkInitialized` call `initNotes`
     * again.
     */
    fun reset() {
        notesStorage.clearAll()
        ComponentLocator.locate().syncStateStore().clear()
        ComponentLocator.locate().suggestsObjectStorage.clear()

        attachStorage.clear(".")

        // reset preferences
        ComponentLocator.locate().preferences().setBoolean("notes_shown", false)
        ComponentLocator.locate().preferences().setBoolean("init_called", false)
    }

    companion object
}
