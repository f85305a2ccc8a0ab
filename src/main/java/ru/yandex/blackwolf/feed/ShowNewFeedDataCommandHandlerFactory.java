/*
 * Dagger factory for ShowNewFeedDataCommandHandler, holding providers for the FeedBlockDao and the
 * EventSink. get and createHandler both go through the static newInstance, which asks each
 * provider for a value on every call, so each call builds a new handler. The static create only
 * wraps the providers and builds nothing until get is called.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

public final class ShowNewFeedDataCommandHandlerFactory implements dagger.internal.Factory {
    private final Provider<ru.yandex.blackwolf.feed.FeedBlockDao> feedStoreProvider;
    private final Provider<ru.yandex.blackwolf.events.EventSink> busProvider;

    public ShowNewFeedDataCommandHandlerFactory(Provider<ru.yandex.blackwolf.feed.FeedBlockDao> feedStoreProvider,
                                                Provider<ru.yandex.blackwolf.events.EventSink> busProvider) {
        this.feedStoreProvider = feedStoreProvider;
        this.busProvider = busProvider;
    }

    /**
     * Providers are resolved in argument order, store first and bus second, matching the handler's
     * constructor.
     */
    public static ru.yandex.blackwolf.feed.ShowNewFeedDataCommandHandler newInstance(Provider<ru.yandex.blackwolf.feed.FeedBlockDao> feedStoreProvider, Provider<ru.yandex.blackwolf.events.EventSink> busProvider) {
        return new ru.yandex.blackwolf.feed.ShowNewFeedDataCommandHandler(
                feedStoreProvider.get(), busProvider.get());
    }

    public static ShowNewFeedDataCommandHandlerFactory create(Provider<ru.yandex.blackwolf.feed.FeedBlockDao> feedStoreProvider, Provider<ru.yandex.blackwolf.events.EventSink> busProvider) {
        return new ShowNewFeedDataCommandHandlerFactory(feedStoreProvider, busProvider);
    }

    public ru.yandex.blackwolf.feed.ShowNewFeedDataCommandHandler createHandler() {
        return newInstance(feedStoreProvider, busProvider);
    }

    @Override
    public Object get() {
        return createHandler();
    }
}
