/*
 * Dagger factory for DeleteFeedBlockCommandHandler. It holds five providers and builds a new
 * handler on each get() by reading every provider once and passing the values to the handler's
 * constructor in the order it declares them. Whether those values are shared between handlers
 * depends on the providers, not on this class.
 */
package ru.yandex.blackwolf.commonactions;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.feed.FeedLoader;
import ru.yandex.blackwolf.service.RequestListener;

import rx.Scheduler;

public final class DeleteFeedBlockCommandHandlerFactory implements Factory<DeleteFeedBlockCommandHandler> {
    private final Provider<FeedBlockDao> feedStoreProvider;

    private final Provider<EventSink> eventBusProvider;

    private final Provider<FeedLoader> feedRepositoryProvider;

    private final Provider<Scheduler> schedulerProvider;

    private final Provider<RequestListener> commandServiceProvider;

    /**
     * Stores the providers without reading them or checking for null, so a null provider only
     * fails once get() or newInstance reads it.
     */
    public DeleteFeedBlockCommandHandlerFactory(Provider<FeedBlockDao> feedStoreProvider,
                                                Provider<EventSink> eventBusProvider,
                                                Provider<FeedLoader> feedRepositoryProvider,
                                                Provider<Scheduler> schedulerProvider,
                                                Provider<RequestListener> commandServiceProvider) {

        this.feedStoreProvider = feedStoreProvider;

        this.eventBusProvider = eventBusProvider;

        this.feedRepositoryProvider = feedRepositoryProvider;

        this.schedulerProvider = schedulerProvider;

        this.commandServiceProvider = commandServiceProvider;
    }

    /**
     * Static path used by get(). It reads each provider exactly once per call, so one call gives
     * one handler holding the five values current at that moment.
     */
    public static DeleteFeedBlockCommandHandler newInstance(Provider<FeedBlockDao> feedStoreProvider,
                                                            Provider<EventSink> eventBusProvider,
                                                            Provider<FeedLoader> feedRepositoryProvider,
                                                            Provider<Scheduler> schedulerProvider,
                                                            Provider<RequestListener> commandServiceProvider) {
        return new DeleteFeedBlockCommandHandler(feedStoreProvider.get(),
                eventBusProvider.get(),
                feedRepositoryProvider.get(),
                schedulerProvider.get(),
                commandServiceProvider.get());
    }

    /**
     * Static creator that only wraps the providers; no handler is built and no provider is read
     * until get() is called.
     */
    public static DeleteFeedBlockCommandHandlerFactory create(Provider<FeedBlockDao> feedStoreProvider,
                                                              Provider<EventSink> eventBusProvider,
                                                              Provider<FeedLoader> feedRepositoryProvider,
                                                              Provider<Scheduler> schedulerProvider,
                                                              Provider<RequestListener> commandServiceProvider) {
        return new DeleteFeedBlockCommandHandlerFactory(feedStoreProvider,
                eventBusProvider,
                feedRepositoryProvider,
                schedulerProvider,
                commandServiceProvider);
    }

    @Override
    public DeleteFeedBlockCommandHandler get() {
        return newInstance(feedStoreProvider,
                eventBusProvider,
                feedRepositoryProvider,
                schedulerProvider,
                commandServiceProvider);
    }

}
