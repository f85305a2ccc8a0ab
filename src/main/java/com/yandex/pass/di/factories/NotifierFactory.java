/*
 * Dagger factory that yields an AccountTokenDatabase by passing the Context from its provider to
 * ProvidersModule.provideNotifier on every get() call.
 */
package com.yandex.pass.di.factories;

import android.content.Context;

import com.yandex.pass.storage.AccountTokenDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotifierFactory implements Factory<AccountTokenDatabase> {
    public final ProvidersModule module;
    public final Provider<Context> context;

    public NotifierFactory(ProvidersModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    public static NotifierFactory create(ProvidersModule module, Provider<Context> context) {
        return new NotifierFactory(module, context);
    }

    @Override
    public AccountTokenDatabase get() {
        // Preconditions.checkNotNull turns a null module result into a NullPointerException
        // carrying this message, so callers never receive null from this factory.
        return Preconditions.checkNotNull(module.provideNotifier(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
