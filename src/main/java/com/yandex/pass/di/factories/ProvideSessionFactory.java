/*
 * Dagger factory for an Authenticator. get() resolves six providers (a Context,
 * EnvironmentClients, ExperimentsStorage, AnalyticsHelper, ExperimentsReporter and Clock) and
 * hands them in that order to PassportModule.provideAuthenticator. The constructor and create()
 * only store the providers, so building the factory does not resolve any of those dependencies.
 */
package com.yandex.pass.di.factories;

import android.content.Context;

import com.yandex.pass.account.Clock;
import com.yandex.pass.analytics.AnalyticsHelper;
import com.yandex.pass.analytics.ExperimentsReporter;
import com.yandex.pass.auth.experiments.Authenticator;
import com.yandex.pass.auth.experiments.ExperimentsStorage;
import com.yandex.pass.network.api.EnvironmentClients;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideSessionFactory implements Factory<Authenticator> {
    public final PassportModule module;
    public final Provider<Context> context;
    public final Provider<EnvironmentClients> netClient;
    public final Provider<ExperimentsStorage> helper;
    public final Provider<AnalyticsHelper> resolver;
    public final Provider<ExperimentsReporter> storage;
    public final Provider<Clock> settings;

    /**
     * Every provider has a distinct type parameter, so misordered arguments are a compile error
     * rather than a silent miswiring.
     */
    public ProvideSessionFactory(PassportModule module, Provider<Context> context, Provider<EnvironmentClients> netClient, Provider<ExperimentsStorage> helper, Provider<AnalyticsHelper> resolver, Provider<ExperimentsReporter> storage, Provider<Clock> settings) {
        this.module = module;
        this.context = context;
        this.netClient = netClient;
        this.helper = helper;
        this.resolver = resolver;
        this.storage = storage;
        this.settings = settings;
    }

    public static ProvideSessionFactory create(PassportModule module, Provider<Context> context, Provider<EnvironmentClients> netClient, Provider<ExperimentsStorage> helper, Provider<AnalyticsHelper> resolver, Provider<ExperimentsReporter> storage, Provider<Clock> settings) {
        return new ProvideSessionFactory(module, context, netClient, helper, resolver, storage, settings);
    }

    @Override
    public Authenticator get() {
        // All six providers are queried on each call, left to right, before the module runs. A
        // null Authenticator is rejected with NullPointerException.
        return Preconditions.checkNotNull(module.provideAuthenticator(context.get(), netClient.get(), helper.get(), resolver.get(), storage.get(), settings.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
