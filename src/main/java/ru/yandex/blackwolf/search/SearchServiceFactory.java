/*
 * Dagger factory that builds a SearchManager from a RequestListener and an EventRegistrar. create
 * stores the two providers; each get or provide call resolves both and passes them to the
 * SearchManager constructor through newInstance.
 */
package ru.yandex.blackwolf.search;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

public final class SearchServiceFactory implements Factory {
    private final Provider<RequestListener> serviceProvider;
    private final Provider<EventRegistrar> configProvider;

    public SearchServiceFactory(Provider<RequestListener> provider, Provider<EventRegistrar> provider2) {
        this.serviceProvider = provider;
        this.configProvider = provider2;
    }

    /**
     * The providers are resolved in argument order, RequestListener first, matching the
     * SearchManager constructor.
     */
    public static SearchManager newInstance(Provider<RequestListener> provider, Provider<EventRegistrar> provider2) {
        return new SearchManager(provider.get(), provider2.get());
    }

    public static SearchServiceFactory create(Provider<RequestListener> provider, Provider<EventRegistrar> provider2) {
        return new SearchServiceFactory(provider, provider2);
    }

    public SearchManager provide() {
        return newInstance(this.serviceProvider, this.configProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
