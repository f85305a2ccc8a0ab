/*
 * Checks the note list presenter against a recording view, from an empty list to a newly created
 * note. The view keeps only three callbacks: the items last shown, whether refreshing started, and
 * the last selection. The test resumes the presenter, waits for refreshing, then asks for a new
 * note. It expects that note to be opened as new at once, and later to be the only listed item.
 */
package com.yandex.notes.library.list

import com.yandex.notes.library.NoteRepositoryImpl
import com.yandex.notes.library.NoteViewModel
import com.yandex.notes.library.TestNotesComponent
import com.yandex.notes.library.TestNotesComponent.waitFor
import com.yandex.notes.library.database.LocalId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoteListPresenterTest {

    private class ListView : NoteListView {
        var items: List<NoteViewModel>? = null
        var emptyShown = false
        var opened: Pair<Long, Boolean>? = null
        override fun showEmpty() {}
        override fun showNotes(notes: Collection<LocalId>) {}
        override fun showNotesWithAnimation(notes: Collection<LocalId>, onlyChecked: Boolean) {}
        override fun showLoading() {}
        /**
         * The pair is (id, isSelected); the test reads its second half as whether the opened note
         * is new.
         */
        override fun setSelected(id: Long, isSelected: Boolean) { opened = id to isSelected }
        override fun showItems(notes: List<NoteViewModel>) { items = notes }
        /**
         * emptyShown is set by showRefreshing rather than showEmpty, so the first wait ends as
         * soon as the presenter starts refreshing.
         */
        override fun showRefreshing() { emptyShown = true }
        override fun hideRefreshing() {}
        override fun showError() {}
        override fun hideError() {}
    }

    @Test
    fun emptyListThenANewNoteIsOpenedInTheEditorAndListed() {
        TestNotesComponent.install()
        val view = ListView()
        val presenter = NoteListPresenter(NoteRepositoryImpl(), view, emptyList())

        presenter.onResume()
        waitFor { view.emptyShown }
        assertTrue(TestNotesComponent.events.contains("list/empty_list"))

        presenter.onNewNote()
        // No wait comes before this read, so onNewNote must call setSelected before returning, or
        // the !! throws.
        val (newId, isNew) = view.opened!!
        assertTrue(isNew)

        waitFor { view.items?.size == 1 }
        // The single listed note must be the one that was opened, matched by local id.
        assertEquals(newId, view.items!![0].localId)
    }
}
