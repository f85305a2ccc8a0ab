/*
 * Builds AutoContentBlockAdapter instances. It pairs the caller's two flags with a fragment, a
 * layout inflater and an analytics agent, each drawn from an injected provider.
 */
package ru.yandex.blackwolf.feed;

import android.view.LayoutInflater;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class BlockViewFactory {
    private final Provider<ContentBlockFragment> fragmentProvider;
    private final Provider<LayoutInflater> inflaterProvider;
    private final Provider<AnalyticsAgent> statsProvider;
    @Inject
    public BlockViewFactory(Provider<ContentBlockFragment> blockProvider, Provider<LayoutInflater> inflaterProvider, Provider<AnalyticsAgent> statsAgentProvider) {
        this.fragmentProvider = blockProvider;
        this.inflaterProvider = inflaterProvider;
        this.statsProvider = statsAgentProvider;
    }

    /**
     * Calls get() on all three providers at every call, in argument order, so each adapter
     * receives whatever the providers yield at that moment rather than values fixed at
     * construction.
     */
    public AutoContentBlockAdapter create(boolean withAspectRatio, boolean loadCover) {
        return new AutoContentBlockAdapter(withAspectRatio, loadCover, fragmentProvider.get(), inflaterProvider.get(), statsProvider.get());
    }
}
