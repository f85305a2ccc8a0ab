/*
 * Dagger factory that builds a new PermissionGrantedCommand from a RequestListener and a
 * BucketAlbumsProvider. The instance method get delegates to the static create with the providers
 * stored at construction, and factoryOf is a static shortcut for the constructor.
 */
package ru.yandex.blackwolf.permission2;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.service.RequestListener;

public final class TrashProviderFactory implements Factory<PermissionGrantedCommand> {
    private final Provider<RequestListener> serviceProvider;
    private final Provider<BucketAlbumsProvider> storeProvider;

    public TrashProviderFactory(Provider<RequestListener> serviceProvider2, Provider<BucketAlbumsProvider> storeProvider2) {
        this.serviceProvider = serviceProvider2;
        this.storeProvider = storeProvider2;
    }

    /**
     * Calls get on both providers at every invocation, so each command receives whatever instances
     * the providers supply at that moment.
     */
    public static PermissionGrantedCommand create(Provider<RequestListener> service, Provider<BucketAlbumsProvider> store) {
        return new PermissionGrantedCommand(service.get(), store.get());
    }

    public static TrashProviderFactory factoryOf(Provider<RequestListener> service, Provider<BucketAlbumsProvider> store) {
        return new TrashProviderFactory(service, store);
    }

    @Override
    public PermissionGrantedCommand get() {
        return create(this.serviceProvider, this.storeProvider);
    }
}
