/*
 * Dagger factory for ExperimentsOverrides, built by PassportModule.provideStatusCache from the
 * Context that its single provider supplies.
 */
package com.yandex.pass.di.factories;

import android.content.Context;

import com.yandex.pass.auth.experiments.ExperimentsOverrides;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidePreferencesFactory implements Factory<ExperimentsOverrides> {
    public final PassportModule module;
    public final Provider<Context> context;

    public ProvidePreferencesFactory(PassportModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    public static ProvidePreferencesFactory create(PassportModule module, Provider<Context> context) {
        return new ProvidePreferencesFactory(module, context);
    }

    @Override
    public ExperimentsOverrides get() {
        // Resolves the Context on every call. If provideStatusCache returns null, the call throws
        // NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.provideStatusCache(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
