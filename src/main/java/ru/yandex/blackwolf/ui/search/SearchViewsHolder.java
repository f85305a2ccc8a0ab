/*
 * Holds the single SearchViewsHolder, a ComponentProvider keyed by the SearchComponent class; the
 * private constructor keeps instance the only one.
 */
package ru.yandex.blackwolf.ui.search;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class SearchViewsHolder extends ComponentProvider<SearchComponent> {

    public static final SearchViewsHolder instance = new SearchViewsHolder();

    private SearchViewsHolder() {
        super(SearchComponent.class);
    }
}
