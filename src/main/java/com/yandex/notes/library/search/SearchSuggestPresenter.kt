/*
 * Keeps the history of search suggestions, loaded once from a ValueHolder<SuggestList> and then
 * cached in memory. start hands the list to the view; addSuggest moves a suggestion to the front
 * and writes the whole list back to storage.
 */
package com.yandex.notes.library.search

import com.yandex.notes.library.BasePresenter
import com.yandex.notes.library.ValueHolder
import com.yandex.pal.BackgroundTasks

internal class SearchSuggestPresenter(view: SearchResultListener, private val suggestsObjectStorage: ValueHolder<SuggestList>) : BasePresenter<SearchResultListener, Any?>(view) {

    private var suggests: MutableList<Suggest>? = null

    /**
     * The first call reads storage through executeAsync and caches the result, or an empty list
     * when nothing is stored; later calls reuse the cache. Two calls made before the first load
     * finishes each start a read.
     */
    private fun loadSuggests(listener: Function1<MutableList<Suggest>, Unit>) {
        if (suggests == null) {
            BackgroundTasks.executeAsync(
                {
                    suggestsObjectStorage.get()?.suggests?.toMutableList() ?: mutableListOf()
                },
                {
                    suggests = it
                    listener.invoke(suggests!!)
                }
                )
        } else {
            listener.invoke(suggests!!)
        }
    }

    override fun start() {
        loadSuggests { value.onResults(it) }
    }

    fun addSuggest(suggest: Suggest) {
        loadSuggests {
            // Removing an entry equal to the new one first keeps it listed once: with [b, a],
            // adding a gives [a, b].
            it.remove(suggest)
            it.add(0, suggest)
            suggestsObjectStorage.set(SuggestList(it))
            this.suggests = it
        }
    }

    override fun stop() {
    }
}
