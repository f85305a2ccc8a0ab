/*
 * Runs a note search against a live list of notes. observeResults stores the listener and
 * subscribes to storage, and each notes update or search call reruns applyFilter once both a
 * filter and a list are present. The first run builds a NotesSearcher. Later runs offer the
 * request to that searcher and build a new one only if it rejects the request and no newer request
 * has come in. cancel ends the subscription and the current searcher.
 */
package com.yandex.notes.library.search

import com.yandex.notes.library.database.Note
import com.yandex.notes.library.storage.NotesStorage
import com.yandex.notes.library.storage.Subscription

class SearchInteractor: SearchController {
    private var filter: String? = null
    private var notes: List<Note>? = null
    private var currentSearch: NotesSearcher? = null
    /**
     * Raised once for each request offered to an existing searcher, so a rejection callback can
     * tell whether a newer request has arrived.
     */
    private var searchCounter: Int = 0
    private lateinit var updateListener: (SearchSessionState, List<Note>) -> Unit
    private val storage: NotesStorage = NotesStorage()
    private var notesSubscription: Subscription<List<Note>>? = null

    override fun cancel() {
        notesSubscription?.unsubscribe()

        currentSearch?.cancel()
    }

    override fun search(filter: String) {
        this.filter = filter
        applyFilter()
    }

    private fun startSearch(filter: String, initialList: List<Note>) {
        // The new searcher starts before the old one is cancelled and replaced.
        val searcher = NotesSearcher(storage, updateListener)
        searcher.search(filter, initialList)
        currentSearch?.cancel()
        currentSearch = searcher
    }

    private fun applyFilter() {
        // Does nothing until both a filter and a notes list have arrived; either search or a
        // storage update may come first.
        val filter = this.filter ?: return

        val initialList = this.notes ?: return

        val searchedBeforeList = currentSearch

        if (searchedBeforeList == null) {
            startSearch(filter, initialList)
        } else {
            // Example: requests 1 and 2 are both rejected. Callback 1 compares 1 with counter 2
            // and does nothing, while callback 2 starts a fresh searcher.
            val searchNumber = ++searchCounter

            // Only the most recent request may restart the search when the current searcher rejects it
            searchedBeforeList.search(filter, initialList) { searchResultWasAccepted ->
                if (!searchResultWasAccepted && searchNumber == searchCounter) {
                    startSearch(filter, initialList)
                }
            }
        }
    }


    override fun observeResults(updateListener: (SearchSessionState, List<Note>) -> Unit) {
        this.updateListener = updateListener

        // Also sets notes, so a filter set earlier through search is applied once the first list
        // arrives.
        notesSubscription = storage.observeNotes {
            this.notes = it
            applyFilter()
        }
    }
}
