/*
 * Hand-written factory for ContentBlockAdapter. The two layout flags come from the caller, while
 * the fragment, inflater and analytics agent are pulled from their providers on every create call.
 * Each adapter therefore gets whatever the providers hand out at that moment.
 */
package ru.yandex.blackwolf.feed;

import android.view.LayoutInflater;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class ContentBlockAdapterFactory {

    private final Provider<ContentBlockFragment> fragment;
    private final Provider<LayoutInflater> inflater;
    private final Provider<AnalyticsAgent> stats;

    @Inject
    public ContentBlockAdapterFactory(
            Provider<ContentBlockFragment> fragment,
            Provider<LayoutInflater> inflater,
            Provider<AnalyticsAgent> stats
    ) {
        this.fragment = fragment;
        this.inflater = inflater;
        this.stats = stats;
    }

    public ContentBlockAdapter create(boolean hasHeader, boolean hasNestedScrollableHost) {
        return new ContentBlockAdapter(hasHeader, hasNestedScrollableHost,
                fragment.get(), inflater.get(), stats.get());
    }

}
