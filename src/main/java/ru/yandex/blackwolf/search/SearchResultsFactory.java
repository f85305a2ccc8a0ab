/*
 * Dagger factory that builds a SearchWarmUpCommand over a RemoteRepo. Each get or provide call
 * resolves the repo provider and constructs a new command.
 */
package ru.yandex.blackwolf.search;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.remote.RemoteRepo;

public final class SearchResultsFactory implements Factory {
    private final Provider<RemoteRepo> remoteProvider;

    public SearchResultsFactory(Provider<RemoteRepo> provider) {
        this.remoteProvider = provider;
    }

    public static SearchWarmUpCommand newInstance(Provider<RemoteRepo> provider) {
        return new SearchWarmUpCommand(provider.get());
    }

    public static SearchResultsFactory create(Provider<RemoteRepo> provider) {
        return new SearchResultsFactory(provider);
    }

    public SearchWarmUpCommand provide() {
        return newInstance(this.remoteProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
