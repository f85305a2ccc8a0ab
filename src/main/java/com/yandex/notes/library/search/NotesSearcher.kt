/*
 * Runs one case-insensitive text search over a list of notes and reports matches through a
 * callback as they are found. search scans in two passes on a BackgroundTasks.execute task. The
 * first pass checks each note's title and snippet and reports hits at once. The second pass loads
 * the stored file body of each remaining note, decodes it as ContentJson and scans it. Each hit
 * and the final completion go through BackgroundTasks.post, which appends to the shared foundNotes
 * list and reports RUNNING, and at the end COMPLETED. cancel sets the volatile state to CANCELED,
 * which stops both loops at the next note and silences later posts.
 */
package com.yandex.notes.library.search

import com.yandex.notes.library.database.Note
import com.yandex.notes.library.api.ContentJson
import com.yandex.notes.library.storage.NotesStorage
import com.yandex.pal.BackgroundTasks
import kotlinx.serialization.json.Json

internal class NotesSearcher(
    private val noteDatabaseProvider: NotesStorage,
    private var callback: Function2<SearchSessionState, List<Note>, Unit>?,
) {

    private var notes: List<Note>? = null
    private var filter: String? = null
    @Volatile
    private var state: SearchSessionState = SearchSessionState.RUNNING
    private val foundNotes: MutableList<Note> = mutableListOf()

    /**
     * Joins the data of every text node of every line with no separator, so a filter can match
     * across a line break: lines "ab" and "cd" give "abcd", which matches "bc".
     */
    private fun extractText(content: ContentJson): String {
        val strings = StringBuilder()
        for (line in content.children) {
            for (textNode in line.children) {
                strings.append(textNode.data)
            }
        }
        return strings.toString()
    }

    private fun matchesText(content: ContentJson, filter: String): Boolean {
        return extractText(content).contains(filter, true)
    }

    /**
     * This first pass uses fields already held by the Note; a note that matches here never has its
     * file body read.
     */
    private fun matchesNote(note: Note, filter: String): Boolean {
        return note.title.contains(filter, true) || note.snippet.contains(filter, true)
    }

    private val isActive: Boolean
        get() = state != SearchSessionState.CANCELED

    /**
     * Each report carries a fresh copy of the list, so the receiver sees every hit so far: the
     * third hit delivers three notes. The note is added even after cancel; only the callback is
     * skipped.
     */
    private fun addFoundNote(note: Note) {
        BackgroundTasks.post {
            foundNotes.add(note)
            if (isActive) {
                callback?.invoke(state, foundNotes.toList())
            }
        }
    }

    private fun searchNotes(filter: String, notes: List<Note>) {
        for (note in notes) {
            if (!isActive) {
                break
            }
            // A note with no stored file or a null body is skipped without ending the search.
            val body = noteDatabaseProvider.getFile(note.localId.value)?.body
            if (body != null && matchesText(Json.decodeFromString(ContentJson.serializer(), body), filter)) {
                addFoundNote(note)
            }
        }
        // Also reached after a cancel; the isActive check inside the posted task then drops the
        // completion.
        notifyCompletion()
    }

    private fun notifyCompletion() {
        BackgroundTasks.post {
            if (isActive) {
                state = SearchSessionState.COMPLETED
                callback?.invoke(state, foundNotes)
            }
        }
    }

    fun cancel() {
        state = SearchSessionState.CANCELED
        callback = null
    }

    /**
     * Asks this session to serve a new request: it is accepted only when the filter and the notes
     * are the ones already searched, so the running or finished results stand; otherwise the
     * caller starts a new searcher.
     */
    fun search(filter: String, notes: List<Note>, accepted: (Boolean) -> Unit) {
        accepted(isActive && filter == this.filter && notes == this.notes)
    }

    fun search(filter: String, notes: List<Note>) {
        // Recorded before the task starts so that the accepting overload and checkCurrent can
        // compare new requests against them.
        this.notes = notes
        this.filter = filter
        BackgroundTasks.execute {
            val notesForSearch = mutableListOf<Note>()
            for (note in notes) {
                if (!isActive) {
                    break
                }
                if (matchesNote(note, filter)) {
                    addFoundNote(note)
                } else {
                    notesForSearch.add(note)
                }
            }
            // After a cancel during the first pass, no file body is read.
            if (isActive) {
                searchNotes(
                    filter,
                    notesForSearch
                )
            }
        }
    }

    fun checkCurrent(filter: String, notes: List<Note>, callback: Function1<Boolean, Unit>) {
        // The comparison runs through executeAsync and its result goes to callback; unlike the
        // accepting search, it does not look at the canceled state.
        BackgroundTasks.executeAsync({ this.filter == filter && this.notes == notes }) { callback.invoke(it) }
    }
}
