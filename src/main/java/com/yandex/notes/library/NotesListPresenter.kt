/*
 * Tracks which notes are selected as a set of LocalId values and reports it to NotesView. Every
 * toggle ends in updateSelectionState, which chooses showLoading or showEmpty by emptiness and
 * sends the set with a pin flag. Pin, unpin and confirmed delete pass the set to notesDeleter.
 */
package com.yandex.notes.library

import com.yandex.notes.library.database.LocalId

abstract class NotesListPresenter(protected override val view: NotesView) : BasePresenter<NotesView, Any?>(view) {
    abstract val notesDeleter: NotesRepository
    abstract val notes: List<NoteViewModel>
    abstract val noteIds: Collection<Long>

    abstract fun onResume()

    abstract fun onPause()

    /**
     * On first access this is filled with every id from noteIds; later changes to noteIds do not
     * reach it.
     */
    val selectedLocalIds by lazy { noteIds.map { LocalId(it) }.toMutableSet() }

    open fun clearSelection() {
        selectedLocalIds.clear()
    }

    fun toggleSelection(localId: Long) {
        // add returns false for an id already present, so toggling the same id twice removes it.
        if (!selectedLocalIds.add(LocalId(localId))) {
            selectedLocalIds.remove(LocalId(localId))
        }

        updateSelectionState()
    }

    fun onDeleteConfirmationOkClicked(confirmedLocalIds: Collection<LocalId>) {
        view.showLoading()
        notesDeleter.deleteNotes(confirmedLocalIds)
    }

    open fun onDeleteConfirmationCancelClicked() {
    }

    fun selectNote(note: NoteViewModel): Boolean {
        toggleSelection(note.localId)
        return true
    }

    open fun onPinSelected() {
        notesDeleter.deleteNotesOrFiles(selectedLocalIds, true)
        view.showLoading()
    }

    open fun onUnpinSelected() {
        notesDeleter.deleteNotesOrFiles(selectedLocalIds, false)
        view.showLoading()
    }

    fun hasSelection() = selectedLocalIds.isNotEmpty()

    fun updateSelectionState() {
        if (selectedLocalIds.isEmpty()) {
            view.showLoading()
        } else {
            view.showEmpty()
        }
        // Two selected notes with one pinned give all false, so the flag passed on is true.
        val selectNotes = notes.filter { selectedLocalIds.contains(LocalId(it.localId)) }
        // Offer pinning unless every selected note is already pinned
        view.showNotesWithAnimation(selectedLocalIds, !selectNotes.all { it.isPinned })
    }

    fun requestDeleteConfirmation() = view.showNotes(selectedLocalIds)

    open fun getSelectedIds(): List<Long> = selectedLocalIds.map { it.value }
}
