/*
 * Dagger factory for ListPresenterFactory. It stores three providers and, on each get, builds a
 * new ListPresenterFactory around the same providers without resolving them.
 */
package ru.yandex.blackwolf.feed.list;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.service.RequestListener;

public final class ListPresenterFactoryProvider
        implements dagger.internal.Factory {
    private final javax.inject.Provider<RequestListener> serviceProvider;
    private final javax.inject.Provider<EventRegistrar> configProvider;
    private final javax.inject.Provider<FeedBlockDao> bmProvider;

    public ListPresenterFactoryProvider(
            javax.inject.Provider<RequestListener> serviceProvider,
            javax.inject.Provider<EventRegistrar> configProvider,
            javax.inject.Provider<FeedBlockDao> bmProvider) {
        this.serviceProvider = serviceProvider;
        this.configProvider = configProvider;
        this.bmProvider = bmProvider;
    }

    public ListPresenterFactory provide() {
        // Passes the providers themselves rather than their values. The request listener,
        // registrar and DAO are obtained only later, when createPresenter runs.
        return newPresenter(serviceProvider, configProvider, bmProvider);
    }

    @Override
    public Object get() {
        return provide();
    }

    /**
     * Static alias of the constructor that builds this factory from its three providers.
     */
    public static ListPresenterFactoryProvider create(
            javax.inject.Provider<RequestListener> serviceProvider,
            javax.inject.Provider<EventRegistrar> configProvider,
            javax.inject.Provider<FeedBlockDao> bmProvider) {
        return new ListPresenterFactoryProvider(serviceProvider, configProvider, bmProvider);
    }

    /**
     * Static path that does the actual construction, and the instance provide method delegates
     * here.
     */
    public static ListPresenterFactory newPresenter(
            javax.inject.Provider<RequestListener> serviceProvider,
            javax.inject.Provider<EventRegistrar> configProvider,
            javax.inject.Provider<FeedBlockDao> bmProvider) {
        return new ListPresenterFactory(serviceProvider, configProvider, bmProvider);
    }

}
