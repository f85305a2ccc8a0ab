/*
 * Builds a FeedProvider from a supplied FeedDao for dependency injection. Each get() call goes
 * through provide() and newInstance(), which calls the FeedDao provider's get() again and wraps
 * the result in a new FeedProvider.
 */
package ru.yandex.blackwolf.feed.data;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FeedDaoFactory implements Factory<FeedProvider> {
    private final Provider<FeedDao> feedDaoProvider;

    public FeedDaoFactory(Provider<FeedDao> feedDaoProvider) {
        this.feedDaoProvider = feedDaoProvider;
    }

    public static FeedProvider newInstance(Provider<FeedDao> feedDao) {
        return new FeedProvider(feedDao.get());
    }

    public static FeedDaoFactory create(Provider<FeedDao> feedDao) {
        return new FeedDaoFactory(feedDao);
    }

    public FeedProvider provide() {
        return newInstance(feedDaoProvider);
    }

    @Override
    public FeedProvider get() {
        return provide();
    }
}
