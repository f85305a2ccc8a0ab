/*
 * Dagger factory for GcmSubscriberScheduler, obtained from PassportModule.provideSyncPlayer with a
 * freshly resolved Context and AccountProperties on each get().
 */
package com.yandex.pass.di.factories;

import android.content.Context;

import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.internal.push.GcmSubscriberScheduler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideLoggerFactory implements Factory<GcmSubscriberScheduler> {
    public final PassportModule module;
    public final Provider<Context> context;
    public final Provider<AccountProperties> config;

    public ProvideLoggerFactory(PassportModule module, Provider<Context> context, Provider<AccountProperties> config) {
        this.module = module;
        this.context = context;
        this.config = config;
    }

    public static ProvideLoggerFactory create(PassportModule module, Provider<Context> context, Provider<AccountProperties> config) {
        return new ProvideLoggerFactory(module, context, config);
    }

    @Override
    public GcmSubscriberScheduler get() {
        // This factory keeps neither the scheduler nor its inputs, so reuse across get() calls
        // depends on the providers and the module method. A null result throws
        // NullPointerException.
        return Preconditions.checkNotNull(module.provideSyncPlayer(context.get(), config.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
