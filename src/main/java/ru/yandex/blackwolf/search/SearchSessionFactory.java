/*
 * Builds SearchLoader instances on request from four injected providers: a Context, search
 * storage, a search manager and an analytics agent.
 */
package ru.yandex.blackwolf.search;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class SearchSessionFactory {
    private final Provider<Context> contextProvider;
    private final Provider<SearchStorage> indexProvider;
    private final Provider<SearchManager> helperProvider;
    private final Provider<AnalyticsAgent> statsProvider;

    @Inject
    public SearchSessionFactory(Provider<Context> provider, Provider<SearchStorage> provider2, Provider<SearchManager> provider3, Provider<AnalyticsAgent> provider4) {
        this.contextProvider = provider;
        this.indexProvider = provider2;
        this.helperProvider = provider3;
        this.statsProvider = provider4;
    }

    /**
     * Each call resolves all four providers at that moment and returns a new SearchLoader, so
     * separate calls never share a loader created here.
     */
    public SearchLoader create() {
        return new SearchLoader(this.contextProvider.get(), this.indexProvider.get(), this.helperProvider.get(), this.statsProvider.get());
    }
}
