/*
 * Supplies ContentOperations by passing a ProviderDelegatingAccessor to the module's
 * bindFallbackReplicator. A null result throws NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.replication.ContentOperations;
import ru.yandex.blackwolf.replication.ProviderDelegatingAccessor;

public final class ReplicationFactory implements Factory<ContentOperations> {
    private final CoreModule module;

    /**
     * Source of the accessor; it is resolved only when get() runs, not at construction.
     */
    private final Provider<ProviderDelegatingAccessor> provider;

    public ReplicationFactory(CoreModule module, Provider<ProviderDelegatingAccessor> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Resolves the accessor once per call; get() takes this path with the stored provider.
     */
    public static ContentOperations provideReplication(CoreModule module, Provider<ProviderDelegatingAccessor> provider) {
        return provideReplicationFromInstance(module, provider.get());
    }

    /**
     * For callers that already hold an accessor; it makes the same module call and null check
     * without touching a provider.
     */
    public static ContentOperations provideReplicationFromInstance(CoreModule module, ProviderDelegatingAccessor accessor) {
        ContentOperations replication = module.bindFallbackReplicator(accessor);
        return Preconditions.checkNotNull(replication, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ReplicationFactory create(CoreModule module, Provider<ProviderDelegatingAccessor> provider) {
        return new ReplicationFactory(module, provider);
    }

    @Override
    public ContentOperations get() {
        return provideReplication(module, provider);
    }
}
