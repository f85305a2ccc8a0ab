/*
 * A fragment that shows the note list and drives it through a NoteListPresenter. The presenter is
 * built in onCreate with selected note ids restored from saved state, and those ids are saved
 * again in onSaveInstanceState. The fragment's onStart and onStop map to the presenter's onResume
 * and onPause. In return, the presenter calls the view methods here to swap between the list and
 * the empty view, open the editor, or show toasts.
 */
package com.yandex.notes.library

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.yandex.notes.library.editor.NoteEditorActivity
import com.yandex.notes.library.list.NoteListPresenter
import com.yandex.notes.library.list.NoteListView
import com.yandex.pal.DebugLog
import kotlinx.android.synthetic.main.notes_content_note_list.*

open class NoteListActivityFragment : BaseNotesFragment<NoteListPresenter>(), NoteListView {

    // A toast needs an attached context; when the fragment is detached, the message is only
    // logged.
    private fun showToast(resId: Int) {
        val context = context
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
        } else
            DebugLog.log("Cannot show toast without context!")
    }

    override lateinit var presenter: NoteListPresenter
    override lateinit var adapter: NotesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Selected note ids come back from the long array stored under "presenter_state". On a
        // first launch the list is empty.
        this.presenter = NoteListPresenter(
                NoteRepositoryImpl(),
                this,
                savedInstanceState?.getLongArray("presenter_state")?.toList() ?: emptyList()
        )


        // A delete dialog restored under this tag is bound to the newly created presenter. When no
        // dialog is showing, both assignments are skipped.
        val deleteDialog = requireFragmentManager()
                .findFragmentByTag("confirmation_dialog") as? NotesDeleteDialog


        deleteDialog?.callbackOk = presenter::onDeleteConfirmationOkClicked
        deleteDialog?.callbackCancel = presenter::onDeleteConfirmationCancelClicked
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(
                    R.layout.notes_content_note_list,
                    container,
                    false
            )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        notes_notesList.layoutManager = LinearLayoutManager(requireContext())

        // The adapter is created here because it needs a context. Tapping a note goes to
        // onNoteClicked, and selecting one goes to selectNote.
        this.adapter = NotesAdapter(requireContext(),
                presenter::onNoteClicked,
                presenter::selectNote,
                NoteDiffCallback())

        notes_notesList.adapter = this.adapter
        notes_notesList.setHasFixedSize(true)

        // Pull-to-refresh restarts the presenter and clears the spinner right away instead of
        // waiting for the load.
        notes_refreshLayout.setOnRefreshListener {
            presenter.onStart()
            notes_refreshLayout.isRefreshing = false
        }

        notes_fab.setOnClickListener {
            presenter.onNewNote()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The key must match the one read in onCreate, or the selection is lost on recreation.
        outState.putLongArray("presenter_state", presenter.getSelectedIds().toLongArray())

        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        presenter.onResume()
    }

    override fun onStop() {
        presenter.onPause()

        super.onStop()
    }

    override fun setSelected(localId: Long, isNew: Boolean) {
        // The editor gets the note's local id and whether it is a new note.
        this.startActivity(Intent(this.requireContext(), NoteEditorActivity::class.java)
                .apply {
                    putExtra("extra_local_id", localId)
                    putExtra("extra_new", isNew)
                })
    }

    override fun showItems(items: List<NoteViewModel>) {
        notes_notesList.visibility = View.VISIBLE
        notes_empty.visibility = View.GONE

        updateAdapter(items)
    }

    private fun updateAdapter(items: List<NoteViewModel>) {
        adapter.notes = items
        // The whole list is replaced and every row is rebound.
        adapter.notifyDataSetChanged()
    }

    override fun showRefreshing() {
        // While refreshing, the list is hidden, the empty view is shown and the adapter is
        // cleared.
        notes_notesList.visibility = View.GONE
        notes_empty.visibility = View.VISIBLE

        updateAdapter(listOf())
    }

    override fun showError() {
        showToast(R.string.notes_sync_failed_error_network)
    }

    override fun hideRefreshing() {
        showToast(R.string.notes_toast_notes_overflow)
    }

    override fun hideError() {
        showToast(R.string.notes_sync_failed_error_server)
    }
}
