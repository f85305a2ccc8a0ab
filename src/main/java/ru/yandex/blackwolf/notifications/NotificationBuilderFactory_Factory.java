/*
 * Dagger factory that builds a NotificationBuilderFactory from Context and Resources providers.
 * get delegates to newInstance, which resolves both providers once and returns a new builder
 * factory on every call.
 */
package ru.yandex.blackwolf.notifications;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationBuilderFactory_Factory implements Factory<NotificationBuilderFactory> {
    private final Provider<Context> contextProvider;
    private final Provider<Resources> resourcesProvider;

    public NotificationBuilderFactory_Factory(Provider<Context> contextProvider, Provider<Resources> resourcesProvider) {
        this.contextProvider = contextProvider;
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public NotificationBuilderFactory get() {
        return newInstance(this.contextProvider, this.resourcesProvider);
    }

    /**
     * Static entry point that only wraps the two providers; nothing is resolved until get.
     */
    public static NotificationBuilderFactory_Factory create(Provider<Context> contextProvider, Provider<Resources> resourcesProvider) {
        return new NotificationBuilderFactory_Factory(contextProvider, resourcesProvider);
    }

    public static NotificationBuilderFactory newInstance(Provider<Context> contextProvider, Provider<Resources> resourcesProvider) {
        return new NotificationBuilderFactory(contextProvider.get(), resourcesProvider.get());
    }
}
