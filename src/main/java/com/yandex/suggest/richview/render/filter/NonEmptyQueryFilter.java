/*
 * Accepts a suggest only if it is cacheable and the query is not blank as SuggestUtils.isBlank
 * judges it, so with a blank query every suggest is rejected. getNonEmpty lazily creates one
 * shared instance.
 */
package com.yandex.suggest.richview.render.filter;

import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.model.SuggestUtils;

public class NonEmptyQueryFilter extends DefaultFilter {
    private static NonEmptyQueryFilter nonEmptyInstance;

    protected NonEmptyQueryFilter() {
    }

    public static NonEmptyQueryFilter getNonEmpty() {
        if (nonEmptyInstance == null) {
            nonEmptyInstance = new NonEmptyQueryFilter();
        }

        return nonEmptyInstance;
    }

    @Override
    public boolean accepts(String query, Suggest cachedItem) {
        return super.accepts(query, cachedItem) && !SuggestUtils.isBlank(query);
    }
}
