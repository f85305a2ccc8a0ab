/*
 * Dagger factory that builds a new UnmarkedStorageSyncHandler on each request, taking the storage
 * from the injected provider at that moment.
 */
package ru.yandex.blackwolf.fetchfilelist;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;

public final class UnmarkedStorageSyncHandlerFactory implements dagger.internal.Factory {
    private final Provider<Storage> storageProvider;

    public UnmarkedStorageSyncHandlerFactory(final Provider<Storage> storageProvider) {
        this.storageProvider = storageProvider;
    }

    public static UnmarkedStorageSyncHandler newInstance(final Provider<Storage> storage) {
        // The provider is read on every call, so each handler gets whatever Storage the provider
        // returns then; no instance is cached here.
        return new UnmarkedStorageSyncHandler(storage.get());
    }

    public static UnmarkedStorageSyncHandlerFactory create(final Provider<Storage> storage) {
        return new UnmarkedStorageSyncHandlerFactory(storage);
    }

    public UnmarkedStorageSyncHandler provide() {
        return newInstance(storageProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
