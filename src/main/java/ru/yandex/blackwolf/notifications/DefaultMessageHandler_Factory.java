/*
 * Dagger factory that builds a DefaultMessageHandler from four providers. get delegates to the
 * static newInstance, which resolves each provider once and calls the injected constructor. Each
 * get therefore returns a new handler holding whatever instances the providers return at that
 * moment. create is the static way to build the factory itself.
 */
package ru.yandex.blackwolf.notifications;

import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.NavigationIntents;

public final class DefaultMessageHandler_Factory implements Factory<DefaultMessageHandler> {
    private final Provider<NavigationIntents> intentFactoryProvider;
    private final Provider<NotificationPresenter> notifierProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<PushAnalyticsHelper> statisticsProvider;

    /**
     * Only stores the providers; nothing is resolved until get is called.
     */
    public DefaultMessageHandler_Factory(Provider<Resources> resourcesProvider, Provider<PushAnalyticsHelper> statisticsProvider, Provider<NavigationIntents> intentFactoryProvider, Provider<NotificationPresenter> notifierProvider) {
        this.resourcesProvider = resourcesProvider;
        this.statisticsProvider = statisticsProvider;
        this.intentFactoryProvider = intentFactoryProvider;
        this.notifierProvider = notifierProvider;
    }

    @Override
    public DefaultMessageHandler get() {
        return newInstance(this.resourcesProvider, this.statisticsProvider, this.intentFactoryProvider, this.notifierProvider);
    }

    public static DefaultMessageHandler_Factory create(Provider<Resources> resourcesProvider, Provider<PushAnalyticsHelper> statisticsProvider, Provider<NavigationIntents> intentFactoryProvider, Provider<NotificationPresenter> notifierProvider) {
        return new DefaultMessageHandler_Factory(resourcesProvider, statisticsProvider, intentFactoryProvider, notifierProvider);
    }

    /**
     * The arguments go in the order of the handler's constructor: resources, statistics, intent
     * factory, presenter.
     */
    public static DefaultMessageHandler newInstance(Provider<Resources> resourcesProvider, Provider<PushAnalyticsHelper> statisticsProvider, Provider<NavigationIntents> intentFactoryProvider, Provider<NotificationPresenter> notifierProvider) {
        return new DefaultMessageHandler(resourcesProvider.get(), statisticsProvider.get(), intentFactoryProvider.get(), notifierProvider.get());
    }
}
