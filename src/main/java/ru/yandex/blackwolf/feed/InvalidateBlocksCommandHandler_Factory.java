/*
 * Supplies InvalidateBlocksCommandHandler instances to Dagger. The factory keeps one Provider per
 * constructor dependency, and each get() asks every provider for a value and constructs a new
 * handler from them.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Provider;

public final class InvalidateBlocksCommandHandler_Factory implements dagger.internal.Factory {
    private final Provider<FeedBlockDao> storeProvider;
    private final Provider<ru.yandex.blackwolf.events.EventSink> eventBusProvider;
    private final Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider;

    public InvalidateBlocksCommandHandler_Factory(Provider<FeedBlockDao> storeProvider, Provider<ru.yandex.blackwolf.events.EventSink> eventBusProvider, Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider) {
        this.storeProvider = storeProvider;
        this.eventBusProvider = eventBusProvider;
        this.commandServiceProvider = commandServiceProvider;
    }

    @Override
    public InvalidateBlocksCommandHandler get() {
        return provideInstance(storeProvider, eventBusProvider, commandServiceProvider);
    }

    /**
     * Static, so a handler can be built from providers without a factory instance. Java evaluates
     * the three get() calls left to right.
     */
    public static InvalidateBlocksCommandHandler provideInstance(Provider<FeedBlockDao> storeProvider, Provider<ru.yandex.blackwolf.events.EventSink> eventBusProvider, Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider) {
        return new InvalidateBlocksCommandHandler(
                storeProvider.get(), eventBusProvider.get(), commandServiceProvider.get());
    }

    /**
     * Only wraps the providers. No dependency is resolved until get() is called.
     */
    public static InvalidateBlocksCommandHandler_Factory create(Provider<FeedBlockDao> storeProvider, Provider<ru.yandex.blackwolf.events.EventSink> eventBusProvider, Provider<ru.yandex.blackwolf.service.RequestListener> commandServiceProvider) {
        return new InvalidateBlocksCommandHandler_Factory(storeProvider, eventBusProvider, commandServiceProvider);
    }
}
