/*
 * Creates a CacheAdapter by passing a provided Context and AccountDatabase to
 * PassportModule.provideCacheAdapter. Both providers are resolved again on every get, and no
 * adapter is kept in this class.
 */
package com.yandex.pass.di.factories;

import android.content.Context;

import com.yandex.pass.account.update.AccountDatabase;
import com.yandex.pass.internal.database.cache.CacheAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseFactory implements Factory<CacheAdapter> {

    public final PassportModule module;

    public final Provider<Context> contextProvider;

    /**
     * Supplies the AccountDatabase, the second argument to provideCacheAdapter.
     */
    public final Provider<AccountDatabase> storageProvider;

    public DatabaseFactory(PassportModule module, Provider<Context> contextProvider, Provider<AccountDatabase> storageProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.storageProvider = storageProvider;
    }

    /**
     * Static constructor wrapper, and it does not check for null providers.
     */
    public static DatabaseFactory create(PassportModule module, Provider<Context> contextProvider, Provider<AccountDatabase> storageProvider) {
        return new DatabaseFactory(module, contextProvider, storageProvider);
    }

    @Override
    public CacheAdapter get() {
        // Context comes first and the AccountDatabase second. checkNotNull stops a null adapter by
        // throwing NullPointerException with this message.
        return Preconditions.checkNotNull(this.module.provideCacheAdapter(this.contextProvider.get(), this.storageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
