/*
 * Builds a FeedMediaItemFactory from a FeedBlockDao provider. Both get and the static newInstance
 * resolve the provider on every call, so each request yields a new FeedMediaItemFactory.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.data.FeedBlockDao;


public final class FeedCache_Factory implements Factory {
    private final Provider<FeedBlockDao> repository;

    public FeedCache_Factory(Provider<FeedBlockDao> repository) {
        this.repository = repository;
    }

    @Override
    public FeedMediaItemFactory get() {
        return newInstance(repository);
    }

    public static FeedMediaItemFactory newInstance(Provider<FeedBlockDao> repository) {
        // The DAO is taken from the provider here rather than in the constructor, so it is looked
        // up anew at each creation.
        return new FeedMediaItemFactory(repository.get());
    }

    public static FeedCache_Factory create(Provider<FeedBlockDao> repository) {
        return new FeedCache_Factory(repository);
    }
}
