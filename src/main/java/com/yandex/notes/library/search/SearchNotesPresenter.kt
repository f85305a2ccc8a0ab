/*
 * Presents note search results. It subscribes to SearchController results at construction, maps
 * each reported list to NoteViewModels for the view, and passes filter changes and cancellation on
 * to the controller. Selection comes from the shared actionModeState collection, and a click on a
 * note either toggles its selection or selects it.
 */
package com.yandex.notes.library.search

import com.yandex.notes.library.NoteViewModel
import com.yandex.notes.library.NotesListPresenter
import com.yandex.notes.library.NotesRepository
import com.yandex.notes.library.NotesView
import com.yandex.notes.library.database.Note

class SearchNotesPresenter(
    private val searchModel: SearchController,
    override val view: SearchNoteListView,
    private val noteModel: NotesRepository,
    private val actionModeState: Collection<Long>,
) : NotesListPresenter(view) {

    private var searchFilter: String? = null

    override var notes: List<NoteViewModel> = emptyList()

    init {
        searchModel.observeResults(this::searchedNotes)
    }

    /**
     * Only RUNNING lists are drawn. Hits arrive as RUNNING updates, so a COMPLETED report that has
     * hits changes nothing. A COMPLETED report with an empty list calls showNoNotes.
     */
    private fun searchedNotes(state: SearchSessionState, json: List<Note>) {
        if (state == SearchSessionState.RUNNING) {
            showFoundNotes(json)
        } else if (json.isEmpty() && state == SearchSessionState.COMPLETED) {
            showNoNotes()
        }
    }

    private fun showFoundNotes(results: List<Note>) {
        notes = results.map { NoteViewModel.fromNote(it) }
        view.showResults(notes)
        // Selection is refreshed only while some notes are selected, so the marks follow the
        // rebuilt list.
        if (hasSelection()) {
            updateSelectionState()
        }
    }

    private fun showNoNotes() {
        view.showSearching()
    }

    override val notesDeleter: NotesRepository get() = noteModel

    override val noteIds: Collection<Long> get() = actionModeState

    override val value: SearchNoteListView get() = view

    override fun onResume() {
    }

    override fun onPause() {
    }

    fun cancelSearch() {
        searchModel.cancel()
    }

    fun applyFilter() {
        // Re-runs the last filter; calling this before any setFilter makes checkNotNull throw
        // IllegalStateException.
        setFilter(checkNotNull(searchFilter))
    }

    fun setFilter(filter: String) {
        searchFilter = filter
        searchModel.search(filter)
    }

    fun clickNote(note: NoteViewModel) {
        // While a selection exists, a click adds the note to it or removes it; otherwise the view
        // marks just that note as selected.
        if (hasSelection()) {
            toggleSelection(note.localId)
        } else {
            view.setSelected(note.localId)
        }
    }
}
