/*
 * Declares one injection method per search screen: the search activity, the result fragment, its
 * legacy variant and the result viewer fragment.
 */
package ru.yandex.blackwolf.ui.search;

import ru.yandex.blackwolf.ui.LegacySearchResultFragment;
import ru.yandex.blackwolf.ui.SearchActivity;
import ru.yandex.blackwolf.ui.SearchResultFragment;
import ru.yandex.blackwolf.ui.viewer.SearchResultViewerFragment;

public interface SearchComponent {

    void injectActivity(SearchActivity searchActivity);

    void injectResultFragment(SearchResultFragment searchResultFragment);

    void injectViewerFragment(SearchResultViewerFragment searchResultViewerFragment);

    void injectLegacyResultFragment(LegacySearchResultFragment legacySearchResultFragment);
}
