package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.data.FeedDataRepository;

/**
 * Dagger factory that builds a FeedMediaItemFactory from the repository provider.
 */
public final class FeedCache_Factory implements Factory {
    private final Provider<FeedDataRepository> repository;

    public FeedCache_Factory(Provider<FeedDataRepository> repository) {
        this.repository = repository;
    }

    @Override
    public FeedMediaItemFactory get() {
        // Every call builds a new instance and calls repository.get() again.
        return newInstance(repository);
    }

    public static FeedMediaItemFactory newInstance(Provider<FeedDataRepository> repository) {
        return new FeedMediaItemFactory(repository.get());
    }

    public static FeedCache_Factory create(Provider<FeedDataRepository> repository) {
        return new FeedCache_Factory(repository);
    }
}
