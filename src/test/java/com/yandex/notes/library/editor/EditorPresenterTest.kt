/*
 * Runs the editor presenter against an editor view that only records calls, over a fresh notes
 * component, from opening a new note to saving typed text. The Editor class keeps what setBody,
 * setContent and clearAll receive and returns a fixed text from getContent; every other call does
 * nothing. Loading runs off the main thread, so the test waits for the body to appear before
 * typing and saving. It then reads the saved note back through NotesStorage.
 */
package com.yandex.notes.library.editor

import com.yandex.notes.library.NoteRepositoryImpl
import com.yandex.notes.library.NotesManager
import com.yandex.notes.library.TestNotesComponent
import com.yandex.notes.library.TestNotesComponent.waitFor
import com.yandex.notes.library.database.Attach
import com.yandex.notes.library.database.AttachId
import com.yandex.notes.library.database.Modified
import com.yandex.notes.library.storage.NotesStorage
import com.yandex.notes.library.text.ContentData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditorPresenterTest {

    private class Editor : NotesManager {
        var shownTitle: String? = null
        var shownBody: String? = null
        /**
         * Set by clearAll; this is the only sign the test has that the editor is focused.
         */
        var focused = false
        override fun setBody(text: String) { shownBody = text }
        override fun setContent(content: String) { shownTitle = content }
        /**
         * The saved note's title is checked against the fixed text returned here.
         */
        override fun getContent() = "My title"
        override fun clearAll() { focused = true }
        override fun setText(text: String) {}
        override fun insertAttachments(text: String, attaches: List<Attach>) {}
        override fun insertAttachment(uri: String, attach: Attach) {}
        override fun delete() {}
        override fun save() {}
        override fun removeFiles(files: Collection<AttachId>) {}
        override fun addFiles(files: Collection<AttachId>) {}
        override fun discard() {}
        override fun removeAt(position: Int) {}
        override fun setPinned(isPinned: Boolean) {}
        override fun setChecked(isChecked: Boolean) {}
        override fun setEditable(isEditable: Boolean) {}
        override fun showKeyboard() {}
        override fun hideKeyboard() {}
        override fun setSortOrder(order: Int) {}
        override fun undo() {}
        override fun redo() {}
        override fun applyStyle(style: ContentData.Style) {}
        override fun applyChanges(changeOperations: List<ContentData.Span>) {}
        override fun addBundleReceiver(listener: NotesManager.ItemListener?) {}
        override fun openNote(noteId: Long) {}
    }

    @Test
    fun newNoteOpensFocusedAndTypedTextIsSavedAsItsSnippetAndBody() {
        // Installs a fresh in-memory database, so no note exists before this test runs.
        TestNotesComponent.install()
        val repository = NoteRepositoryImpl()
        val id = repository.lastSyncTime
        val editor = Editor()
        val presenter = EditorPresenter(editor, id, repository, true, true)

        presenter.loadNote()
        // loadNote delivers its result through posted work, so the main looper is run until
        // setBody has been called.
        waitFor { editor.shownBody != null }
        assertEquals("", editor.shownBody)
        assertTrue(editor.focused)

        // The typed text spans two lines, and the whole of it, line break included, is expected as
        // the snippet.
        presenter.onItemChanged(0, "", "Hello\nworld")
        presenter.saveNote()

        val note = NotesStorage().getNote(id)!!
        assertEquals("My title", note.title)
        assertEquals("Hello\nworld", note.snippet)
        assertEquals(Modified.BOTH, note.modified)
        assertTrue(NotesStorage().getFile(id)!!.body!!.contains("world"))
    }
}
