/*
 * Dagger factory for GcmSubscriptionStore. It forwards the AccountRepository that its provider
 * yields to ProvidersModule.provideSecureStorage, the only method there that takes another storage
 * type as input.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.storage.AccountRepository;
import com.yandex.pass.storage.GcmSubscriptionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SecureStorageFactory implements Factory<GcmSubscriptionStore> {
    public final ProvidersModule module;
    public final Provider<AccountRepository> storage;

    public SecureStorageFactory(ProvidersModule module, Provider<AccountRepository> storage) {
        this.module = module;
        this.storage = storage;
    }

    public static SecureStorageFactory create(ProvidersModule module, Provider<AccountRepository> storage) {
        return new SecureStorageFactory(module, storage);
    }

    @Override
    public GcmSubscriptionStore get() {
        // The repository provider is resolved on every call. A null store from the module makes
        // checkNotNull throw NullPointerException.
        return Preconditions.checkNotNull(module.provideSecureStorage(storage.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
