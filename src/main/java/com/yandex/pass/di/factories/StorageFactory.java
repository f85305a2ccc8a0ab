/*
 * Creates a Collector by passing a provided Context and PreferencesHelper to
 * PassportModule.provideCollector. The factory holds only the module and the two providers, and it
 * does not reuse results.
 */
package com.yandex.pass.di.factories;

import android.content.Context;

import com.yandex.pass.internal.stats.Collector;
import com.yandex.pass.storage.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageFactory implements Factory<Collector> {

    public final PassportModule module;

    public final Provider<Context> contextProvider;

    /**
     * Its type is PreferencesHelper, which is passed second to provideCollector.
     */
    public final Provider<PreferencesHelper> clockProvider;

    public StorageFactory(PassportModule module, Provider<Context> contextProvider, Provider<PreferencesHelper> clockProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
    }

    /**
     * Static constructor wrapper, and it does no checks.
     */
    public static StorageFactory create(PassportModule module, Provider<Context> contextProvider, Provider<PreferencesHelper> clockProvider) {
        return new StorageFactory(module, contextProvider, clockProvider);
    }

    @Override
    public Collector get() {

        // The Context is obtained before the PreferencesHelper. A null Collector from the module
        // is turned into a NullPointerException with this message.
        return Preconditions.checkNotNull(this.module.provideCollector(this.contextProvider.get(), this.clockProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
