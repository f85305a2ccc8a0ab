/*
 * Drives a note list screen: while resumed it observes repository notes, maps them to view models
 * and shows either the items or the empty-list state. onStart registers for refresh errors, which
 * toggle the view's error display, and clears the repository cache. onPause syncs the repository
 * and resets the load state.
 */
package com.yandex.notes.library.list

import com.yandex.notes.library.ComponentLocator
import com.yandex.notes.library.NoteViewModel
import com.yandex.notes.library.NotesClient
import com.yandex.notes.library.NotesListPresenter
import com.yandex.notes.library.NotesRepository
import com.yandex.notes.library.RefreshError
import com.yandex.notes.library.database.Note
import com.yandex.notes.library.util.Observable
import com.yandex.pal.BackgroundTasks

class NoteListPresenter(
    private val noteModel: NotesRepository,
    override protected val view: NoteListView,
    override val noteIds: Collection<Long>
) : NotesListPresenter(view), Observable.Observer<RefreshError> {

    /**
     * Lets applyNotes skip an unchanged list only after one render; onPause clears it so that the
     * next resume redraws.
     */
    private var isLoaded = false
    private val analytics = ComponentLocator.locate().analytics()

    override var notes: List<NoteViewModel> = emptyList()

    override val notesDeleter: NotesRepository
        get() = noteModel

    /**
     * The observer fires once, since it unregisters before handling; NetworkError shows the error,
     * ServerError hides it, and other events do nothing.
     */
    override fun onChanged(event: RefreshError) {
        BackgroundTasks.post {
            NotesClient.refreshErrorCache.removeObserver(this)
            when (event) {
                RefreshError.NetworkError -> view.showError()
                RefreshError.ServerError -> view.hideError()
                else -> {
                }
            }
        }
    }

    override fun onDeleteConfirmationCancelClicked() {
        analytics.log("list/delete_cancel")
    }

    fun onNoteClicked(note: NoteViewModel) {
        val id = note.localId
        // While a selection exists, a click toggles that selection instead of logging and calling
        // setSelected.
        if (hasSelection()) {
            toggleSelection(id)
        } else {
            analytics.log("list/click")
            view.setSelected(id, false)
        }
    }

    override fun onResume() {
        noteModel.observeNotes { applyNotes(it) }
    }

    override fun onPause() {
        noteModel.sync()
        NotesClient.refreshErrorCache.removeObserver(this)
        isLoaded = false
    }

    fun onStart() {
        analytics.log("list/ptr")
        // The observer is also removed by its first event, by the next applyNotes call, or by
        // onPause.
        NotesClient.refreshErrorCache.addObserver(this)
        noteModel.clearCache()
    }

    fun onNewNote() {
        // Counts the notes currently applied: 499 allows a new note, 500 refuses it.
        if (notes.size < NOTE_LIMIT) {
            val localId = noteModel.lastSyncTime
            view.setSelected(localId, true)
            analytics.log("list/new note")
        } else {
            view.hideRefreshing()
            analytics.log("error/note_limit")
        }
    }

    private fun applyNotes(dbNotes: List<Note>) {
        NotesClient.refreshErrorCache.removeObserver(this)
        val newList = dbNotes.map { NoteViewModel.fromNote(it) }
        // Skips the redraw only when the list equals the last one and a render has already
        // happened.
        if (notes == newList && isLoaded) {
            return
        }
        notes = newList
        if (dbNotes.isEmpty()) {
            view.showRefreshing()
            ComponentLocator.locate().analytics().log("list/empty_list")
        } else {
            view.showItems(notes)
        }
        updateSelectionState()
        isLoaded = true
    }

    companion object {
        private const val NOTE_LIMIT = 500
    }
}
