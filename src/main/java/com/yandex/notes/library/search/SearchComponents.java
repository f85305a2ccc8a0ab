package com.yandex.notes.library.search;

final class SearchComponents {
    public SearchComponents() {
    }

    /**
     * Returns a new SearchNotesFragment each call.
     */
    public final SearchNotesFragment createSearchNotesFragment() {
        return SearchNotesFragment.Companion.create();
    }

    /**
     * Returns a new SearchSuggestFragment each call.
     */
    public final SearchSuggestFragment createSearchSuggestFragment() {
        return SearchSuggestFragment.Companion.newInstance();
    }
}
