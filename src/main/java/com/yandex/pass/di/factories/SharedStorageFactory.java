/*
 * Dagger factory for AccountRepository, built by ProvidersModule.provideSharedStorage from a
 * Context. Its output type is the input that SecureStorageFactory needs.
 */
package com.yandex.pass.di.factories;

import android.content.Context;

import com.yandex.pass.storage.AccountRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedStorageFactory implements Factory<AccountRepository> {
    public final ProvidersModule module;
    public final Provider<Context> context;

    public SharedStorageFactory(ProvidersModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    public static SharedStorageFactory create(ProvidersModule module, Provider<Context> context) {
        return new SharedStorageFactory(module, context);
    }

    @Override
    public AccountRepository get() {
        // Each call resolves the Context and invokes the module method, which constructs a new
        // AccountRepository. checkNotNull still guards the result with this message.
        return Preconditions.checkNotNull(module.provideSharedStorage(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
