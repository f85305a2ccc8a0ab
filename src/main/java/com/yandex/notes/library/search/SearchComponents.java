package com.yandex.notes.library.search;

final class SearchComponents {
    public SearchComponents() {
    }

    /**
     * Despite its name, returns a new SearchNotesFragment each call.
     */
    public final SearchNotesFragment getSessionState() {
        return SearchNotesFragment.Companion.create();
    }

    /**
     * Despite its name, returns a new SearchSuggestFragment each call.
     */
    public final SearchSuggestFragment getNotesState() {
        return SearchSuggestFragment.Companion.newInstance();
    }
}
