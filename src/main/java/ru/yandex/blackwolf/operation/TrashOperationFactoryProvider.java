/*
 * Supplies TrashOperationFactory objects. An instance keeps a TrashRepository provider, and each
 * get() goes through the static newInstance, which resolves the provider once and builds a new
 * factory.
 */
package ru.yandex.blackwolf.operation;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.trash.TrashRepository;

/**
 * Предоставляет TrashOperationFactory с внедрёнными зависимостями.
 */
public final class TrashOperationFactoryProvider implements Factory {
    private final Provider<TrashRepository> storageProvider;

    public TrashOperationFactoryProvider(Provider<TrashRepository> storageProvider) {
        this.storageProvider = storageProvider;
    }

    public static TrashOperationFactory newInstance(Provider<TrashRepository> storageProvider) {
        return new TrashOperationFactory(storageProvider.get());
    }

    /**
     * Wraps the provider without resolving it.
     */
    public static TrashOperationFactoryProvider create(Provider<TrashRepository> storageProvider) {
        return new TrashOperationFactoryProvider(storageProvider);
    }

    /**
     * Builds another TrashOperationFactory on every call; this method does not reuse earlier
     * results.
     */
    @Override
    public TrashOperationFactory get() {
        return newInstance(storageProvider);
    }
}
