/*
 * Checks that a search finds notes by title or by body text, without regard to case. Three notes
 * are stored: one matches only by title, one only by body, and one matches neither. Results arrive
 * through a callback, which the test polls until the session reports COMPLETED.
 */
package com.yandex.notes.library.search

import com.yandex.notes.library.TestNotesComponent
import com.yandex.notes.library.TestNotesComponent.waitFor
import com.yandex.notes.library.database.Note
import com.yandex.notes.library.storage.NotesStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchInteractorTest {

    /**
     * Wraps the text in a minimal rich-text tree with one paragraph; \$ keeps the literal $root
     * rather than a Kotlin template.
     */
    private fun body(text: String) =
        "{\"name\":\"\$root\",\"children\":[{\"name\":\"paragraph\",\"children\":[{\"data\":\"$text\"}]}]}"

    @Test
    fun findsNotesByTitleAndByBodyTextIgnoringCase() {
        TestNotesComponent.install()
        val storage = NotesStorage()
        val byTitle = storage.createNote(1L, body("nothing here"))
        // The body of this note lacks the word, so only its new title can make it match.
        storage.updateNoteContent(byTitle, "Shopping list", "", 1L)
        val byBody = storage.createNote(2L, body("buy milk for the SHOPPING"))
        storage.createNote(3L, body("unrelated"))

        var state: SearchSessionState? = null
        var found: List<Note> = emptyList()
        val interactor = SearchInteractor()
        interactor.observeResults { s, notes ->
            state = s
            found = notes
        }
        // The lowercase query must match both "Shopping" in a title and "SHOPPING" in a body.
        interactor.search("shopping")

        waitFor { state == SearchSessionState.COMPLETED }
        // Comparing sets ignores result order and proves the unrelated note was left out.
        assertEquals(setOf(byTitle, byBody), found.map { it.localId.value }.toSet())
    }
}
