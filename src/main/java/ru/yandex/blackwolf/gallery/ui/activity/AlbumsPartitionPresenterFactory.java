/*
 * Builds an AlbumsPartitionPresenter for Dagger from three providers. The constructor or create
 * keeps the providers, and each get call runs createPresenter, which pulls one value from each
 * provider and passes them to the presenter constructor in the same order.
 */
package ru.yandex.blackwolf.gallery.ui.activity;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.gallery.ui.navigation.PresenterHolder;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.viewer.ui.permission.DefaultPermissionPresenterDelegate;

public final class AlbumsPartitionPresenterFactory implements Factory<AlbumsPartitionPresenter> {
    private final Provider<DefaultPermissionPresenterDelegate> permissionDelegateProvider;
    private final Provider<RequestListener> serviceProvider;
    private final Provider<PresenterHolder> navigatorProvider;

    public AlbumsPartitionPresenterFactory(Provider<DefaultPermissionPresenterDelegate> permissionDelegateProvider, Provider<RequestListener> serviceProvider, Provider<PresenterHolder> navigatorProvider) {
        this.permissionDelegateProvider = permissionDelegateProvider;
        this.serviceProvider = serviceProvider;
        this.navigatorProvider = navigatorProvider;
    }

    public static AlbumsPartitionPresenterFactory create(Provider<DefaultPermissionPresenterDelegate> provider, Provider<RequestListener> provider2, Provider<PresenterHolder> provider3) {
        return new AlbumsPartitionPresenterFactory(provider, provider2, provider3);
    }

    /**
     * Calls get on the three providers left to right at this moment, so a provider that fails or
     * returns null fails or passes null here, not when the factory is created.
     */
    public static AlbumsPartitionPresenter createPresenter(Provider<DefaultPermissionPresenterDelegate> provider, Provider<RequestListener> provider2, Provider<PresenterHolder> provider3) {
        return new AlbumsPartitionPresenter(provider.get(), provider2.get(), provider3.get());
    }

    @Override // javax.inject.Provider
    public AlbumsPartitionPresenter get() {
        // Builds a new presenter on every call; this class keeps no cached instance.
        return createPresenter(this.permissionDelegateProvider, this.serviceProvider, this.navigatorProvider);
    }
}
