/*
 * Dagger factory that produces a LoadBlockFilesCommandHandler from a FeedBlockDao provider and an
 * EventSink provider. The instance methods get and createFeedSource delegate to the static
 * newInstance, which resolves both providers each time, so every call yields a new handler. The
 * static create only wraps the providers and builds nothing yet.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

public final class FeedSourceFactory implements dagger.internal.Factory {
    private final Provider<ru.yandex.blackwolf.feed.FeedBlockDao> feedStoreProvider;
    private final Provider<ru.yandex.blackwolf.events.EventSink> busProvider;

    public FeedSourceFactory(Provider<ru.yandex.blackwolf.feed.FeedBlockDao> feedStoreProvider,
                             Provider<ru.yandex.blackwolf.events.EventSink> busProvider) {
        this.feedStoreProvider = feedStoreProvider;
        this.busProvider = busProvider;
    }

    /**
     * The store is resolved before the bus, in the same order as the handler's constructor
     * arguments.
     */
    public static ru.yandex.blackwolf.feed.LoadBlockFilesCommandHandler newInstance(Provider<ru.yandex.blackwolf.feed.FeedBlockDao> feedStoreProvider, Provider<ru.yandex.blackwolf.events.EventSink> busProvider) {
        return new ru.yandex.blackwolf.feed.LoadBlockFilesCommandHandler(
                feedStoreProvider.get(), busProvider.get());
    }

    public static FeedSourceFactory create(Provider<ru.yandex.blackwolf.feed.FeedBlockDao> feedStoreProvider, Provider<ru.yandex.blackwolf.events.EventSink> busProvider) {
        return new FeedSourceFactory(feedStoreProvider, busProvider);
    }

    public ru.yandex.blackwolf.feed.LoadBlockFilesCommandHandler createFeedSource() {
        return newInstance(feedStoreProvider, busProvider);
    }

    @Override
    public Object get() {
        return createFeedSource();
    }
}
