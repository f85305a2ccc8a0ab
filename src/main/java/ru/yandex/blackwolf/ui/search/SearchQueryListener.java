/*
 * Callbacks a search input reports to: query edits, visibility changes, search start, keyboard
 * hidden and cancel.
 */
package ru.yandex.blackwolf.ui.search;

public interface SearchQueryListener {
    void onQueryChanged(String query);

    void onSearchVisibilityChanged(boolean searchVisible);

    void onSearchStarted();

    void onKeyboardHidden();

    void onSearchCancelled();
}
