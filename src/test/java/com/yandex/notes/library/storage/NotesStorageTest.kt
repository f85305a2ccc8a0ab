/*
 * Checks the sync state that note storage keeps for each note. Notes created locally wait in the
 * pending list until bound to a remote id. Notes from the server wait in the dirty list until a
 * body is stored. Deleted notes drop out of the full list.
 */
package com.yandex.notes.library.storage

import com.yandex.notes.library.TestNotesComponent
import com.yandex.notes.library.database.AttachId
import com.yandex.notes.library.database.AttachList
import com.yandex.notes.library.database.LocalId
import com.yandex.notes.library.database.Modified
import com.yandex.notes.library.database.Note
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotesStorageTest {

    private lateinit var storage: NotesStorage

    /**
     * Each test gets a freshly installed component and a new storage, so notes from one test never
     * reach another.
     */
    @Before
    fun setUp() {
        TestNotesComponent.install()
        storage = NotesStorage()
    }

    @Test
    fun localNoteWaitsForUploadWithItsBodyUntilTheServerTakesIt() {
        val id = storage.createNote(1000L, "{\"text\":1}")

        // A note created locally starts as Modified.BOTH and is listed as pending until it is
        // uploaded.
        assertEquals(Modified.BOTH, storage.getNote(id)!!.modified)
        assertEquals("{\"text\":1}", storage.getFile(id)!!.body)
        assertEquals(listOf(id), storage.getPendingNotes().map { it.localId.value })

        // Binding the note to remote id remote-1 at revision 5 takes it off the pending list.
        storage.updateRemoteNote(id, "remote-1", 5L)

        assertTrue(storage.getPendingNotes().isEmpty())
        assertEquals(5L, storage.getNoteByRemoteId("remote-1")!!.revision)
    }

    @Test
    fun noteFromServerWaitsForItsBodyAgainAfterANewRevision() {
        // A note that arrives with Modified.NONE and no stored body is listed as dirty.
        storage.addNote(Note.Impl(LocalId(-1), "remote-2", "title", "snippet", AttachList(emptyList()),
            1L, 3L, false, false, Modified.NONE, AttachId("")))
        val id = storage.getNoteByRemoteId("remote-2")!!.localId.value

        assertEquals(listOf(id), storage.getDirtyNotes().map { it.localId.value })

        // Storing a body clears the dirty state; deleting the file at 170 brings it back.
        storage.updateFileBody(id, "body")
        assertTrue(storage.getDirtyNotes().isEmpty())
        assertEquals("body", storage.getFile(id)!!.body)

        storage.deleteFileByLocal(id)
        assertEquals(listOf(id), storage.getDirtyNotes().map { it.localId.value })
    }

    @Test
    fun deletedNotesLeaveTheList() {
        val kept = storage.createNote(1L, "a")
        val deleted = storage.createNote(2L, "b")

        // With true, the note is hidden from getAllNotes while the other note stays.
        storage.markNotesDeleted(listOf(LocalId(deleted)), true)

        assertEquals(listOf(kept), storage.getAllNotes().map { it.localId.value })
    }
}
