/*
 * Rejects suggests that are not cacheable or whose server source is in an excluded set.
 */
package com.yandex.suggest.richview.render.filter;

import com.yandex.suggest.model.Suggest;

import java.util.Collections;
import java.util.Set;

public class ExcludePersonalFilter extends DefaultFilter {
    private static ExcludePersonalFilter excludingInstance;

    private final Set<String> excludedTypes;

    protected ExcludePersonalFilter(Set<String> excludedTypes) {
        this.excludedTypes = excludedTypes;
    }

    public static ExcludePersonalFilter getExcludingPersonal() {
        if (excludingInstance == null) {
            // The shared instance excludes only the "Pers" source; a suggest with a null server
            // source is not in this singleton set, so it passes.
            excludingInstance = new ExcludePersonalFilter(Collections.singleton("Pers"));
        }

        return excludingInstance;
    }


    @Override
    public boolean accepts(String query, Suggest cachedItem) {
        return super.accepts(query, cachedItem) && !excludedTypes.contains(cachedItem.getServerSource());
    }
}
