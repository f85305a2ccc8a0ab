/*
 * Merges a varargs list of filters into one filter, skipping null entries.
 */
package com.yandex.suggest.richview.render.filter;

import java.util.ArrayList;
import java.util.List;

public class FilterCombiner {
    public SuggestFilter combine(SuggestFilter... filters) {
        List<SuggestFilter> filterList = null;
        SuggestFilter suggestFilter = null;

        if (filters != null) {
            for (final SuggestFilter filter : filters) {
                if (filter == null) {
                    continue;
                }
                // A single non-null filter is returned as it is; the list is built only when a
                // second one appears. Example: (null, a) gives a, while (a, null, b) gives a
                // CompositeFilter over [a, b], which also requires cacheable suggests.
                if (suggestFilter == null) {
                    suggestFilter = filter;
                } else {
                    if (filterList == null) {
                        filterList = new ArrayList<>(filters.length);
                        filterList.add(suggestFilter);
                    }
                    filterList.add(filter);
                }
            }
        }

        // Весь список фильтров - пустой или состоит полностью из null'ов.
        if (suggestFilter == null) {
            // So an empty call rejects every suggest rather than accepting all of them.
            suggestFilter = RejectAllFilter.getInstance();
        } else if (filterList != null) {
            suggestFilter = CompositeFilter.of(filterList);
        }

        return suggestFilter;
    }
}
