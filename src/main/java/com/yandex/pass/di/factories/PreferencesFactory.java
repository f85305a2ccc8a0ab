/*
 * Produces a Preferences instance from a provided Context by calling
 * PassportModule.provideSearchIndex, and stores nothing between calls.
 */
package com.yandex.pass.di.factories;

import android.content.Context;

import com.yandex.pass.internal.database.cache.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesFactory implements Factory<Preferences> {
    public final PassportModule module;

    public final Provider<Context> contextProvider;

    public PreferencesFactory(PassportModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Plain wrapper over the constructor.
     */
    public static PreferencesFactory create(PassportModule module, Provider<Context> contextProvider) {
        return new PreferencesFactory(module, contextProvider);
    }

    @Override
    public Preferences get() {
        // The Context is resolved on each call. A null from provideSearchIndex becomes a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(this.module.provideSearchIndex(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
