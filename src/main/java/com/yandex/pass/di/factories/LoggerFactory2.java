package com.yandex.pass.di.factories;

import android.content.Context;

import com.yandex.pass.storage.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the PreferencesHelper binding, despite the class name.
 */
public final class LoggerFactory2 implements Factory<PreferencesHelper> {
    public final ProvidersModule module;
    public final Provider<Context> context;

    public LoggerFactory2(ProvidersModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    public static LoggerFactory2 create(ProvidersModule module, Provider<Context> context) {
        return new LoggerFactory2(module, context);
    }

    @Override
    public PreferencesHelper get() {
        // This delegates to ProvidersModule.provideLogger, which constructs a new
        // PreferencesHelper from the context. A null result throws.
        return Preconditions.checkNotNull(module.provideLogger(context.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
