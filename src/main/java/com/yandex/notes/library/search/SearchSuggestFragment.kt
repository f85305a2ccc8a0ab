/*
 * Shows saved search suggestions and records new ones. onCreate builds a SearchSuggestPresenter
 * over the suggest storage from ComponentLocator, and onCreateView builds the adapter and the
 * RecyclerView. onStart asks the presenter to load; the list comes back through onResults into the
 * adapter. Tapping a suggestion passes its text to the hosting SearchNotesActivity.
 */
package com.yandex.notes.library.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yandex.notes.library.R
import com.yandex.notes.library.ComponentLocator

class SearchSuggestFragment : Fragment(), SearchResultListener {

    private lateinit var presenter: SearchSuggestPresenter
    private lateinit var adapter: SearchSuggestAdapter

    private fun clickSuggest(suggest: Suggest) {
        (activity as? SearchNotesActivity)?.setSearchText(suggest.text)
    }

    fun onTextChanged(text: String) {
        // Only the stored list changes here; the visible list is not redrawn until onResults runs
        // again, such as on the next onStart.
        presenter.addSuggest(Suggest(text))
    }

    override fun onResults(suggests: List<Suggest>) {
        adapter.setSuggests(suggests)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = SearchSuggestPresenter(this, ComponentLocator.locate().suggestsObjectStorage)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.notes_fragment_search_suggestion,
            container,
            false
        )
        val context = requireContext()
        // The adapter exists only from onCreateView on, and onResults writes to it, so results
        // must not arrive before the view is created.
        adapter = SearchSuggestAdapter(context, this::clickSuggest)
        val suggestsList = view.findViewById<RecyclerView>(R.id.notes_suggestsList)
        suggestsList.layoutManager = LinearLayoutManager(requireContext())
        suggestsList.adapter = adapter
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    override fun onStop() {
        // The presenter is stopped before the superclass call, the reverse of the order in
        // onStart.
        presenter.stop()
        super.onStop()
    }

    companion object {
        fun newInstance(): SearchSuggestFragment {
            return SearchSuggestFragment()
        }
    }
}
