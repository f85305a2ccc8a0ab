/*
 * Dagger factory for AllAuthoritiesContentProvider. It holds one Provider per constructor argument
 * and builds a fresh instance each time get is called. The static create resolves every Provider
 * with get at that moment and passes the values straight to the constructor, so argument order
 * must match it: authority string, DiskProvider, services analyzer, analytics agent. newFactory
 * only wraps the four Providers without resolving them, and provideInstance and get both route
 * through create.
 */
package ru.yandex.blackwolf.replication;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.app.DiskServicesAnalyzer;
import ru.yandex.blackwolf.provider.DiskProvider;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class AllAuthoritiesProviderFactory implements Factory {
    private final Provider<String> authorityProvider;
    private final Provider<DiskProvider> providerProvider;
    private final Provider<DiskServicesAnalyzer> neighborsProvider;
    private final Provider<AnalyticsAgent> statsProvider;

    public AllAuthoritiesProviderFactory(
            Provider<String> authorityProvider,
            Provider<DiskProvider> providerProvider,
            Provider<DiskServicesAnalyzer> neighborsProvider,
            Provider<AnalyticsAgent> statsProvider
    ) {
        this.authorityProvider = authorityProvider;
        this.providerProvider = providerProvider;
        this.neighborsProvider = neighborsProvider;
        this.statsProvider = statsProvider;
    }

    public static AllAuthoritiesContentProvider create(
            Provider<String> authorityProvider,
            Provider<DiskProvider> providerProvider,
            Provider<DiskServicesAnalyzer> neighborsProvider,
            Provider<AnalyticsAgent> statsProvider
    ) {
        // A new object on every call; nothing is cached in this factory, so a single shared
        // instance depends on how the factory is used.
        return new AllAuthoritiesContentProvider(
                authorityProvider.get(),
                providerProvider.get(),
                neighborsProvider.get(),
                statsProvider.get()
        );
    }

    public static AllAuthoritiesProviderFactory newFactory(
            Provider<String> authorityProvider,
            Provider<DiskProvider> providerProvider,
            Provider<DiskServicesAnalyzer> neighborsProvider,
            Provider<AnalyticsAgent> statsProvider
    ) {
        return new AllAuthoritiesProviderFactory(
                authorityProvider,
                providerProvider,
                neighborsProvider,
                statsProvider
        );
    }

    public AllAuthoritiesContentProvider provideInstance() {
        return create(
                authorityProvider,
                providerProvider,
                neighborsProvider,
                statsProvider
        );
    }

    @Override
    public Object get() {
        return provideInstance();
    }
}
