package com.yandex.pass.di.factories;

import android.content.Context;

import com.yandex.pass.storage.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the PreferencesHelper binding.
 */
public final class PreferencesHelperFactory implements Factory<PreferencesHelper> {
    public final ProvidersModule module;
    public final Provider<Context> context;

    public PreferencesHelperFactory(ProvidersModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    public static PreferencesHelperFactory create(ProvidersModule module, Provider<Context> context) {
        return new PreferencesHelperFactory(module, context);
    }

    @Override
    public PreferencesHelper get() {
        // This delegates to ProvidersModule.providePreferencesHelper, which constructs a new
        // PreferencesHelper from the context. A null result throws.
        return Preconditions.checkNotNull(module.providePreferencesHelper(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
