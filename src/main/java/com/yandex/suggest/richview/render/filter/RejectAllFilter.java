/*
 * Filter whose accepts always returns false. Its private constructor leaves getInstance as the
 * only way to get one, and FilterCombiner returns it when it is given no non-null filter.
 */
package com.yandex.suggest.richview.render.filter;

import com.yandex.suggest.model.Suggest;

public class RejectAllFilter implements SuggestFilter {
    private static RejectAllFilter instance;

    private RejectAllFilter() {
    }

    public static RejectAllFilter getInstance() {
        if (instance == null) {
            instance = new RejectAllFilter();
        }

        return instance;
    }

    @Override
    public boolean accepts(String query, Suggest cachedItem) {
        return false;
    }

}
