/*
 * Produces an AuthLauncher by passing a provided EventReporter and Context to
 * ApiModule.provideAuthLauncher. The factory holds no state beyond its constructor arguments.
 */
package com.yandex.pass.di.factories;

import android.content.Context;

import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.AuthLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheFactory implements Factory<AuthLauncher> {
    public final ApiModule module;

    public final Provider<EventReporter> storeProvider;

    public final Provider<Context> contextProvider;

    public CacheFactory(ApiModule module, Provider<EventReporter> storeProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.storeProvider = storeProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Plain wrapper over the constructor.
     */
    public static CacheFactory create(ApiModule module, Provider<EventReporter> storeProvider, Provider<Context> contextProvider) {
        return new CacheFactory(module, storeProvider, contextProvider);
    }

    @Override
    public AuthLauncher get() {
        // The EventReporter is obtained before the Context, because Java evaluates arguments left
        // to right. A null AuthLauncher from the module is rejected with a NullPointerException
        // carrying this message.
        return Preconditions.checkNotNull(this.module.provideAuthLauncher(this.storeProvider.get(), this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
