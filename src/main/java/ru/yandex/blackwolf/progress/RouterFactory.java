/*
 * Supplies PartitionSelector instances for dependency injection, each built from a PartitionRouter
 * taken from the provider when get runs.
 */
package ru.yandex.blackwolf.progress;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.routers.PartitionRouter;

public final class RouterFactory implements Factory<PartitionSelector> {
    private final Provider<PartitionRouter> routerProvider;

    public RouterFactory(Provider<PartitionRouter> routerProvider) {
        this.routerProvider = routerProvider;
    }

    public static PartitionSelector newInstance(Provider<PartitionRouter> routerProvider) {
        // Builds a new selector on every call; nothing is cached.
        return new PartitionSelector(routerProvider.get());
    }

    public static RouterFactory create(Provider<PartitionRouter> routerProvider) {
        return new RouterFactory(routerProvider);
    }

    @Override
    public PartitionSelector get() {
        return newInstance(routerProvider);
    }
}
