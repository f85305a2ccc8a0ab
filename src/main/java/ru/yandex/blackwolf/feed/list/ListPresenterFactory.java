/*
 * Injectable factory that turns a FeedListPresenter into a FeedListUpdater. It pairs the presenter
 * with a request listener, an event registrar and a FeedBlockDao pulled from providers.
 */
package ru.yandex.blackwolf.feed.list;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.service.RequestListener;

public final class ListPresenterFactory {
    private final Provider<RequestListener> serviceProvider;

    private final Provider<EventRegistrar> configProvider;

    private final Provider<FeedBlockDao> bmProvider;

    @Inject
    public ListPresenterFactory(Provider<RequestListener> serviceProvider, Provider<EventRegistrar> configProvider, Provider<FeedBlockDao> bmProvider) {
        this.serviceProvider = serviceProvider;
        this.configProvider = configProvider;
        this.bmProvider = bmProvider;
    }

    public FeedListUpdater createPresenter(FeedListPresenter presenter) {
        // The providers are resolved on each call, so every updater gets whatever instances the
        // providers return at that moment.
        return new FeedListUpdater(serviceProvider.get(), configProvider.get(), bmProvider.get(), presenter);
    }

}
