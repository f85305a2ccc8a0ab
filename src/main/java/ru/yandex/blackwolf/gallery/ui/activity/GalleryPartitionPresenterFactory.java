/*
 * Builds a GalleryPartitionPresenter for Dagger from a permission delegate, a RequestListener and
 * a PresenterHolder: the providers are stored once, and get passes them to createPresenter, which
 * resolves each and calls the presenter constructor.
 */
package ru.yandex.blackwolf.gallery.ui.activity;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.gallery.ui.navigation.PresenterHolder;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.viewer.ui.permission.DefaultPermissionPresenterDelegate;

public final class GalleryPartitionPresenterFactory implements Factory<GalleryPartitionPresenter> {
    /**
     * The fields hold providers, not values, so nothing is resolved until get runs.
     */
    private final Provider<DefaultPermissionPresenterDelegate> permissionDelegateProvider;
    private final Provider<RequestListener> serviceProvider;
    private final Provider<PresenterHolder> navigatorProvider;

    public GalleryPartitionPresenterFactory(Provider<DefaultPermissionPresenterDelegate> permissionDelegateProvider, Provider<RequestListener> serviceProvider, Provider<PresenterHolder> navigatorProvider) {
        this.permissionDelegateProvider = permissionDelegateProvider;
        this.serviceProvider = serviceProvider;
        this.navigatorProvider = navigatorProvider;
    }

    public static GalleryPartitionPresenterFactory create(Provider<DefaultPermissionPresenterDelegate> provider, Provider<RequestListener> provider2, Provider<PresenterHolder> provider3) {
        return new GalleryPartitionPresenterFactory(provider, provider2, provider3);
    }

    /**
     * Resolves the providers left to right at call time; the static form lets callers build a
     * presenter from providers without a factory instance.
     */
    public static GalleryPartitionPresenter createPresenter(Provider<DefaultPermissionPresenterDelegate> provider, Provider<RequestListener> provider2, Provider<PresenterHolder> provider3) {
        return new GalleryPartitionPresenter(provider.get(), provider2.get(), provider3.get());
    }

    @Override // javax.inject.Provider
    public GalleryPartitionPresenter get() {
        // No caching: each get returns a new presenter built from values requested anew from each
        // provider.
        return createPresenter(this.permissionDelegateProvider, this.serviceProvider, this.navigatorProvider);
    }
}
