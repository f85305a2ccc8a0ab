package ru.yandex.searchlib.search;

import android.net.Uri;

import java.util.Map;

/**
 * Screen operated by SearchPresenter; state values are 0 for an empty query and 1 otherwise.
 */
interface SearchView {

    /**
     * Update SearchView state. Should be called only on state changes.
     *
     * @param state new state to update
     * @see #getQueryText() for details
     */
    void setViewState(int state);

    /**
     * Open navigation URI.
     *
     * @param uri    URI to open.
     * @param params If in uri, any params.
     * @param query  if from suggest containing query
     */
    void openUri(Uri uri, Map<String, String> params, String query);

    /**
     * Open deep link for the given query.
     *
     * @param query user query
     */
    void openTextSearch(String query);

    /**
     * Set user query.
     *
     * @param query          user query
     * @param selectionStart selection start position
     * @param selectionEnd   selection end position
     */
    void setQueryText(String query, int selectionStart, int selectionEnd);

    /**
     * Open deep link to search.
     *
     * @param query selected suggest text
     * @param from  source of suggest
     */
    void openFromSuggest(String query, String from,
                         Map<String, String> params);

    /**
     * Show or hide suggests visibility.
     *
     * @param visible if suggest is not empty
     */
    void setSuggestVisible(boolean visible);

    /**
     * Clear input query.
     */
    void clearQueryText();

    /**
     * Open home page.
     */
    void openLogo();

    /**
     * {@code Optional} Methods should not fail if Activity is not attached. For example, if view is
     * detached, method should be ignored. This strategies behaviour should be implemented for:
     *
     * @return return input query
     * @see SearchView#setViewState(int)
     * @see SearchView#setQueryText(String, int, int)
     * @see SearchView#setSuggestVisible(boolean)
     */
    String getQueryText();

    /**
     * Remove query extra from view
     */
    void removeQueryExtra();

    /**
     * Starts voice search and closes this view; does nothing without voice permission.
     */
    void submitSearch();
}
