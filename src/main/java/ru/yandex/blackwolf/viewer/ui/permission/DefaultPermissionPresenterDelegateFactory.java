/*
 * Injection factory building a DefaultPermissionPresenterDelegate from a Context, a
 * RequestListener and SingleViewerToggles. create only stores the three providers. Each get goes
 * through provideInstance and newInstance, resolving every provider again, so each call yields a
 * separate delegate.
 */
package ru.yandex.blackwolf.viewer.ui.permission;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.features.SingleViewerToggles;
import ru.yandex.blackwolf.service.RequestListener;

public final class DefaultPermissionPresenterDelegateFactory implements Factory {

    private final Provider<Context> contextProvider;
    /**
     * Holds the RequestListener provider.
     */
    private final Provider<RequestListener> serviceProvider;
    /**
     * Holds the SingleViewerToggles provider.
     */
    private final Provider<SingleViewerToggles> permissionsProvider;

    public DefaultPermissionPresenterDelegateFactory(
            final Provider<Context> contextProvider,
            final Provider<RequestListener> serviceProvider,
            final Provider<SingleViewerToggles> permissionsProvider
    ) {
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
        this.permissionsProvider = permissionsProvider;
    }

    /**
     * Java evaluates the arguments left to right, so the context, the listener and then the
     * toggles are resolved once each. That order must match the delegate constructor. A null
     * provider fails here with a NullPointerException rather than at construction.
     */
    public static DefaultPermissionPresenterDelegate newInstance(
            final Provider<Context> contextProvider,
            final Provider<RequestListener> serviceProvider,
            final Provider<SingleViewerToggles> permissionsProvider
    ) {
        return new DefaultPermissionPresenterDelegate(
                contextProvider.get(),
                serviceProvider.get(),
                permissionsProvider.get()
        );
    }

    /**
     * Stores the providers without resolving them, so no dependency is touched until get.
     */
    public static DefaultPermissionPresenterDelegateFactory create(
            final Provider<Context> contextProvider,
            final Provider<RequestListener> serviceProvider,
            final Provider<SingleViewerToggles> permissionsProvider
    ) {
        return new DefaultPermissionPresenterDelegateFactory(
                contextProvider,
                serviceProvider,
                permissionsProvider
        );
    }

    public DefaultPermissionPresenterDelegate provideInstance() {
        return newInstance(contextProvider, serviceProvider, permissionsProvider);
    }

    /**
     * Returns Object because Factory is implemented without a type argument, so callers cast to
     * DefaultPermissionPresenterDelegate.
     */
    @Override
    public Object get() {
        return provideInstance();
    }
}
