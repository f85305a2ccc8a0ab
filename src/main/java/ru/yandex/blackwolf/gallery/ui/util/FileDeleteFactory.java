/*
 * Dagger factory that assembles a FileDeleteProcessorDelegate from three providers: an event
 * registrar, a request listener and a storage permission callback. The static createFactory wraps
 * the providers. Each get() goes through createDelegate to the static provideDelegate, which
 * resolves every provider once and passes the results to the delegate's constructor in that order.
 */
package ru.yandex.blackwolf.gallery.ui.util;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

public final class FileDeleteFactory implements Factory {
    private final Provider<EventRegistrar> contextProvider;
    private final Provider<RequestListener> serviceProvider;
    private final Provider<PermissionCallback> callbackProvider;

    public static FileDeleteProcessorDelegate provideDelegate(Provider<EventRegistrar> contextProvider, Provider<RequestListener> serviceProvider, Provider<PermissionCallback> callbackProvider) {
        // Resolution happens here at call time, not when the factory is built, so the factory can
        // be created before its dependencies are ready.
        return new FileDeleteProcessorDelegate(contextProvider.get(), serviceProvider.get(), callbackProvider.get());
    }

    public static FileDeleteFactory createFactory(Provider<EventRegistrar> contextProvider, Provider<RequestListener> serviceProvider, Provider<PermissionCallback> callbackProvider) {
        return new FileDeleteFactory(contextProvider, serviceProvider, callbackProvider);
    }

    public final FileDeleteProcessorDelegate createDelegate() {
        return provideDelegate(this.contextProvider, this.serviceProvider, this.callbackProvider);
    }

    @Override
    public Object get() {
        return createDelegate();
    }

    public FileDeleteFactory(Provider<EventRegistrar> contextProvider, Provider<RequestListener> serviceProvider, Provider<PermissionCallback> callbackProvider) {
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
        this.callbackProvider = callbackProvider;
    }
}
