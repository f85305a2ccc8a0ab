/*
 * Dagger factory for ExperimentsStorage: each get() resolves a Context and a Clock and passes both
 * to PassportModule.provideHashFactory.
 */
package com.yandex.pass.di.factories;

import android.content.Context;

import com.yandex.pass.account.Clock;
import com.yandex.pass.auth.experiments.ExperimentsStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideHelperFactory implements Factory<ExperimentsStorage> {
    public final PassportModule module;
    public final Provider<Context> context;
    public final Provider<Clock> settings;

    public ProvideHelperFactory(PassportModule module, Provider<Context> context, Provider<Clock> settings) {
        this.module = module;
        this.context = context;
        this.settings = settings;
    }

    public static ProvideHelperFactory create(PassportModule module, Provider<Context> context, Provider<Clock> settings) {
        return new ProvideHelperFactory(module, context, settings);
    }

    @Override
    public ExperimentsStorage get() {
        // The Context provider is called before the Clock provider. checkNotNull makes a null from
        // provideHashFactory surface here as NullPointerException, rather than later at the
        // injection site.
        return Preconditions.checkNotNull(module.provideHashFactory(context.get(), settings.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
