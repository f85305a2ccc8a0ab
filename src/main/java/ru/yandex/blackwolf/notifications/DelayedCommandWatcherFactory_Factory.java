/*
 * Dagger factory for DelayedCommandWatcherFactory. Unlike the other factories here, newInstance
 * passes the providers through without resolving them. The tracker and listener are therefore
 * looked up later, on each create call of the built factory, not when it is built. get returns a
 * new DelayedCommandWatcherFactory every time.
 */
package ru.yandex.blackwolf.notifications;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.ui.ActivityTracker;

public final class DelayedCommandWatcherFactory_Factory implements Factory<DelayedCommandWatcherFactory> {
    private final Provider<ActivityTracker> uiProvider;
    private final Provider<RequestListener> serviceProvider;
    
    public DelayedCommandWatcherFactory_Factory(Provider<ActivityTracker> uiProvider, Provider<RequestListener> serviceProvider) {
        this.uiProvider = uiProvider;
        this.serviceProvider = serviceProvider;
    }
    
    @Override
    public DelayedCommandWatcherFactory get() {
        return newInstance(this.uiProvider, this.serviceProvider);
    }
    
    public static DelayedCommandWatcherFactory_Factory create(Provider<ActivityTracker> uiProvider, Provider<RequestListener> serviceProvider) {
        return new DelayedCommandWatcherFactory_Factory(uiProvider, serviceProvider);
    }
    
    public static DelayedCommandWatcherFactory newInstance(Provider<ActivityTracker> uiProvider, Provider<RequestListener> serviceProvider) {
        return new DelayedCommandWatcherFactory(uiProvider, serviceProvider);
    }
}
