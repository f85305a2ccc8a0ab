/*
 * Shows search results in a list. A presenter is built in onCreate from a new SearchInteractor, a
 * repository and any selected IDs restored from saved state. The presenter updates the fragment
 * through showResults and showSearching, and adapter clicks and selections go back to it. Its
 * lifecycle follows the fragment: start in onStart, stop in onStop, cancelSearch in onDestroy.
 * onCreate must run before onCreateView because the adapter binds presenter methods.
 */
package com.yandex.notes.library.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yandex.notes.library.BaseNotesFragment
import com.yandex.notes.library.NoteDiffCallback
import com.yandex.notes.library.NoteRepositoryImpl
import com.yandex.notes.library.NoteViewModel
import com.yandex.notes.library.NotesAdapter
import com.yandex.notes.library.NotesRepository
import com.yandex.notes.library.R
import kotlinx.android.synthetic.main.notes_fragment_search_list.view.*

class SearchNotesFragment : BaseNotesFragment<SearchNotesPresenter>(), SearchNoteListView {
    override lateinit var presenter: SearchNotesPresenter
    override lateinit var adapter: NotesAdapter
    private lateinit var emptyList: TextView

    private fun applyRefreshColors(layout: SwipeRefreshLayout) {
        layout.setColorSchemeResources(
            R.color.swipe_refresh_0,
            R.color.swipe_refresh_1,
            R.color.swipe_refresh_2,
            R.color.swipe_refresh_3
        )
    }

    // Hands the note to the host activity. Nothing happens if the host is not SearchNotesActivity.
    override fun setSelected(noteId: Long) {
        (activity as? SearchNotesActivity)?.openNote(noteId)
    }

    // Called by SearchNotesActivity after it finds this fragment by tag.
    fun filterNotes(filter: String) {
        presenter.setFilter(filter)
    }


    override fun showResults(notes: List<NoteViewModel>) {
        // Empty results leave the empty-list view as it was, for example still visible after
        // showSearching.
        if (notes.isNotEmpty())
            emptyList.visibility = View.GONE

        adapter.submitNotes(notes)
    }

    override fun showSearching() {
        // While a search runs, the empty-list view shows and the adapter is cleared.
        emptyList.visibility = View.VISIBLE
        adapter.submitNotes(listOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null on first creation, which leaves the presenter with an empty selection.
        val selected = savedInstanceState?.getLongArray("presenter_state")
        val interactor = SearchInteractor()

        val view = this
        val notesRepository: NotesRepository = NoteRepositoryImpl()

        presenter =
            SearchNotesPresenter(
                interactor,
                view,
                notesRepository,
                selected?.toList() ?: listOf()
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.notes_fragment_search_list,
            container,
            false
        )

        // The method references bind the presenter that onCreate has already created.
        val adapter = NotesAdapter(
            requireContext(),
            presenter::clickNote,
            presenter::selectNote,
            NoteDiffCallback()
        )

        this.adapter = adapter

        view.notes_notesList.adapter = this.adapter
        view.notes_notesList.layoutManager = LinearLayoutManager(requireContext())

        emptyList = view.searchIsEmpty

        view.notes_refreshLayout.setOnRefreshListener {
            // The spinner is hidden at once and the current filter is applied again.
            view.notes_refreshLayout.isRefreshing = false
            presenter.applyFilter()
        }

        applyRefreshColors(view.notes_refreshLayout)

        return view
    }

    override fun onDestroy() {
        // The search is cancelled only when the fragment is destroyed; onStop calls presenter.stop
        // instead.
        presenter.cancelSearch()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same key that onCreate reads back.
        outState.putLongArray("presenter_state", presenter.getSelectedIds().toLongArray())
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    override fun onStop() {
        presenter.stop()
        super.onStop()
    }

    companion object {
        fun create(): SearchNotesFragment {
            return SearchNotesFragment()
        }
    }
}
