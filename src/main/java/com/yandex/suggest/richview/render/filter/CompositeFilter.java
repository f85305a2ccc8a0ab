/*
 * Accepts a suggest only if it is cacheable, as DefaultFilter requires, and every filter in the
 * collection accepts it. The filters run in the collection's iteration order and the first
 * rejection ends the check; an empty collection leaves only the cacheable test.
 */
package com.yandex.suggest.richview.render.filter;

import com.yandex.suggest.model.Suggest;

import java.util.Collection;

public class CompositeFilter extends DefaultFilter {
    private final Collection<SuggestFilter> filters;

    protected CompositeFilter(Collection<SuggestFilter> filters) {
        this.filters = filters;
    }

    public static CompositeFilter of(Collection<SuggestFilter> filters) {
        return new CompositeFilter(filters);
    }

    @Override
    public boolean accepts(String query, Suggest cachedItem) {
        boolean accepts = super.accepts(query, cachedItem);
        if (!accepts) {
            return false;
        }
        for (SuggestFilter otherFilter : filters) {
            accepts = otherFilter.accepts(query, cachedItem);
            if (!accepts) {
                return false;
            }
        }
        return true;
    }
}
