/*
 * Thin wrapper that creates a SearchQueryLineController in initController and forwards each call
 * to it. initController must run before any other method except isShowing, which treats a missing
 * controller as not showing.
 */
package ru.yandex.blackwolf.ui.search;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public class SearchQueryLineHolder {
    private SearchQueryLineController controller;

    public void clearSearch() {
        controller.closeSearch();
    }

    public void initController(Bundle savedState, FragmentManager fm) {
        controller = new SearchQueryLineController(fm);
    }

    public void setQuery(String query) {
        controller.setQuery(query);
    }

    public void setListener(SearchQueryListener listener) {
        controller.setListener(listener);
    }

    public void setEnabled(boolean enabled) {
        controller.setEnabled(enabled);
    }

    public boolean showWithHint(int searchHint, String query, boolean standalone) {
        return controller.showWithHint(searchHint, query, standalone);
    }

    public void requestFocus() {
        controller.requestFocus();
    }

    public void hide() {
        controller.hide();
    }

    public CharSequence getQueryText() {
        return controller.getQuery();
    }

    public boolean show() {
        return controller.show();
    }

    /**
     * Returns null unless the search line is showing, whereas getQueryText asks the controller
     * directly.
     */
    public String getQuery() {
        return isShowing() ?
                controller.getQuery() :
                null;
    }

    public boolean isShowing() {
        return controller != null && controller.isShowing();
    }
}
