/*
 * Base filter that accepts only cacheable suggests. The other filters here extend it and call
 * super.accepts first, so they all keep that requirement; getInstance lazily creates one shared
 * instance.
 */
package com.yandex.suggest.richview.render.filter;

import com.yandex.suggest.model.Suggest;

public class DefaultFilter implements SuggestFilter {
    private static DefaultFilter instance;

    protected DefaultFilter() {
    }

    public static SuggestFilter getInstance() {
        if (instance == null) {
            instance = new DefaultFilter();
        }

        return instance;
    }

    @Override
    public boolean accepts(String query, Suggest cachedItem) {
        return cachedItem.isCacheable();
    }
}
