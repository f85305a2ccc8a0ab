/*
 * Stand-in for ru.yandex.common.clid.SearchappPriorityHolderStrategy of the maker's search-clid library
 * (not served). Written from its caller (ru.yandex.searchlib.BaseSearchLibImpl, the default strategy):
 * the search app holds the bar when it is among the candidates; otherwise the first package in name
 * order does, so every app picks the same holder.
 */
package ru.yandex.common.clid;

import java.util.Collections;
import java.util.List;

public class SearchappPriorityHolderStrategy implements ChooseHolderStrategy {

    @Override
    public String chooseHolder(String searchappPackage, List<String> candidates) {
        if (candidates.contains(searchappPackage)) {
            return searchappPackage;
        }
        return Collections.min(candidates);
    }
}
