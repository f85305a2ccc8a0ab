/*
 * Drives the notes search screen from one edit text, switching a single container between a
 * suggestion fragment and a result-list fragment. The TextWatcher sorts each edit: a trigger
 * starts or refines a search, clearing from position 0 pops back to suggestions, and other edits
 * filter the list. state records whether the list fragment has been pushed and is saved in the
 * instance bundle so it survives recreation. Fragments are found again by tag, so the tags passed
 * to replaceFragment must match those used in the lookups.
 */
package com.yandex.notes.library.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.yandex.notes.library.R
import com.yandex.notes.library.editor.NoteEditorActivity
import kotlinx.android.synthetic.main.notes_activity_search.*
import ru.yandex.blackwolf.DiskApplication

class SearchNotesActivity : AppCompatActivity() {
    private val searchContainerId: Int = R.id.search_container
    private val fragmentProvider: SearchComponents = SearchComponents()
    /**
     * SUGGESTING while the suggestion fragment shows. SEARCHED once performSearch has pushed the
     * list fragment. resetSearch returns it to SUGGESTING.
     */
    private var state: SearchNotesState = SearchNotesState.SUGGESTING

    private fun resetSearch() {
        // Pops the transaction pushed by performSearch, which brings back the suggestion fragment.
        supportFragmentManager.popBackStack()
        state = SearchNotesState.SUGGESTING
    }

    private fun replaceFragment(fragment: Fragment, fragmentTag: String, transactionTag: String?) {
        performTransaction(supportFragmentManager) {
            replace(searchContainerId, fragment, fragmentTag)
            transactionTag?.let { addToBackStack(it) }
        }
    }

    private fun performTransaction(
        fragmentManager: FragmentManager,
        function: FragmentTransaction.() -> Unit
    ) {
        fragmentManager.beginTransaction().apply {
            function()
        }.commit()
    }

    /**
     * Example: typing one character at position 3 gives start 3, before 0, count 1, which counts
     * as a change because start is not 0.
     */
    private fun isTextChanged(start: Int, before: Int, count: Int) =
        (count > 0 && before != count) || start != 0

    /**
     * True for an insert into an empty range at position 0, or whenever the text is not empty.
     */
    private fun isSearchTrigger(start: Int, before: Int, count: Int, text: CharSequence?) =
        (start == 0 && before == 0 && count > 0) || text.hasText()

    private fun CharSequence?.hasText() = this != null && length > 0

    private fun createTextWatcher(): TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            when {
                // Branches are tried in order and only the first match runs.
                isSearchTrigger(start, before, count, text) -> performSearch(requireNotNull(text).toString())
                // Example: clearing "abc" gives start 0, before 3, count 0, so the search resets.
                isTextDeleted(start, before, count) -> resetSearch()
                isTextChanged(start, before, count) || text.hasText() -> {
                    filterNoteList(text.toString())
                }
            }
        }
    }

    private fun performSearch(text: String) {
        when (state) {
            // The list fragment is already showing, so only its filter is updated.
            SearchNotesState.SEARCHED -> filterNoteList(text)
            else -> {
                state = SearchNotesState.SEARCHED
                // The list fragment's view does not exist yet, so the filter is applied once a
                // fragment view has been created.
                searchWhenListReady(text)
                replaceFragment(
                    fragmentProvider.createSearchNotesFragment(),
                    "SearchNotesListFragment",
                    "SearchNotesSuggestionFragment"
                )
            }
        }
    }

    private fun isTextDeleted(start: Int, before: Int, count: Int) =
        before > 0 && count == 0 && start == 0

    private fun searchWhenListReady(text: String) {
        // The callback fires for the next fragment view created in this manager, whichever
        // fragment it is. It removes itself after one use, and false limits it to fragments
        // directly in this manager.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(
                    fm: FragmentManager,
                    f: Fragment,
                    v: View,
                    savedInstanceState: Bundle?
                ) {
                    super.onFragmentViewCreated(fm, f, v, savedInstanceState)
                    filterNoteList(text)
                    supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                }
            },
            false
        )
    }

    private fun filterSuggestions(text: String) {
        // Does nothing if no fragment has the tag or it has another type.
        supportFragmentManager.findFragmentByTag("SearchNotesSuggestionFragment")
            ?.let { it as? SearchSuggestFragment }
            ?.onTextChanged(text)
    }

    private fun filterNoteList(text: String) {
        supportFragmentManager.findFragmentByTag("SearchNotesListFragment")
            ?.let { it as? SearchNotesFragment }
            ?.filterNotes(text)
    }

    /**
     * Opens the editor for an existing note with this id, then passes the current field text to
     * the suggestion fragment.
     */
    fun openNote(noteId: Long) {
        startActivity(
            Intent(this, NoteEditorActivity::class.java)
                .also { intent ->
                    intent.putExtra("extra_local_id", noteId)
                    intent.putExtra("extra_new", false)
                }
        )
        filterSuggestions(searchEditText.text.toString())
    }

    fun setSearchText(text: String) {
        // Setting the text fires the TextWatcher, so this also starts or updates a search. The
        // cursor is then moved to the end.
        searchEditText.text = SpannableStringBuilder(text)
        searchEditText.setSelection(text.length)
    }

    override fun onBackPressed() {
        // Back always closes the screen and does not pop the fragment back stack.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.notes_activity_search)

        setSupportActionBar(toolbar)

        searchEditText.addTextChangedListener(createTextWatcher())

        // Clearing fires the watcher with start 0 and count 0, so non-empty text resets the
        // search.
        buttonClear.setOnClickListener { searchEditText.text.clear() }

        buttonBack.setOnClickListener { onBackPressed() }

        // Only a fresh start adds the suggestion fragment, with no back-stack entry. On recreation
        // the fragment manager restores the fragments and only state is read back.
        if (savedInstanceState == null) {
            replaceFragment(fragmentProvider.createSearchSuggestFragment(), "SearchNotesSuggestionFragment", null)
            searchEditText.requestFocus()
        } else {
            state = savedInstanceState.getSerializable("state") as SearchNotesState
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putSerializable("state", state)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, SearchNotesActivity::class.java)
        }
    }
}
