/*
 * Dagger-style Factory that holds the three providers BlockViewFactory needs and passes them on
 * unresolved, so the built factory resolves them each time it makes an adapter. create() wraps the
 * providers in this Factory, get() delegates to newInstance(), and newInstance() calls the
 * BlockViewFactory constructor directly.
 */
package ru.yandex.blackwolf.feed;

import android.view.LayoutInflater;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class BlockViewFactoryProvider implements Factory<BlockViewFactory> {
    private final Provider<ContentBlockFragment> fragmentProvider;

    private final Provider<LayoutInflater> inflaterProvider;

    private final Provider<AnalyticsAgent> statsProvider;

    public BlockViewFactoryProvider(Provider<ContentBlockFragment> fragmentProvider, Provider<LayoutInflater> inflaterProvider, Provider<AnalyticsAgent> statsProvider) {
        this.fragmentProvider = fragmentProvider;
        this.inflaterProvider = inflaterProvider;
        this.statsProvider = statsProvider;
    }

    public static BlockViewFactory newInstance(Provider<ContentBlockFragment> fragmentProvider, Provider<LayoutInflater> inflaterProvider, Provider<AnalyticsAgent> statsProvider) {
        return new BlockViewFactory(fragmentProvider, inflaterProvider, statsProvider);
    }

    public static BlockViewFactoryProvider create(Provider<ContentBlockFragment> fragmentProvider, Provider<LayoutInflater> inflaterProvider, Provider<AnalyticsAgent> statsProvider) {
        return new BlockViewFactoryProvider(fragmentProvider, inflaterProvider, statsProvider);
    }

    /**
     * Each call builds a new BlockViewFactory and nothing is cached here; the providers themselves
     * are handed over, not their values.
     */
    @Override
    public BlockViewFactory get() {
        return newInstance(fragmentProvider, inflaterProvider, statsProvider);
    }
}
