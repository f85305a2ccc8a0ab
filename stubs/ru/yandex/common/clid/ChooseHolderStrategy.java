/*
 * Stand-in for ru.yandex.common.clid.ChooseHolderStrategy of the maker's search-clid library (not
 * served). Written from its callers (ru.yandex.searchlib BaseSearchLibConfiguration, SearchLibConfiguration,
 * BaseStandaloneSearchLibConfiguration, BaseSearchLibImpl): picks which of the apps carrying the search
 * library holds the notification bar.
 */
package ru.yandex.common.clid;

import java.util.List;

public interface ChooseHolderStrategy {

    /** One of {@code candidates} (never empty; the first is this app). */
    String chooseHolder(String searchappPackage, List<String> candidates);
}
