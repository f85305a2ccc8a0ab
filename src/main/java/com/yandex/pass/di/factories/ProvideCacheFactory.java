/*
 * Dagger factory for a NetworkClient, built by PassportModule.provideNetworkClient from an
 * AccountsRetriever and a Clock that are resolved on each get() call.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.account.Clock;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.account.core.network.NetworkClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideCacheFactory implements Factory<NetworkClient> {
    public final PassportModule module;
    public final Provider<AccountsRetriever> helper;
    public final Provider<Clock> settings;

    public ProvideCacheFactory(PassportModule module, Provider<AccountsRetriever> helper, Provider<Clock> settings) {
        this.module = module;
        this.helper = helper;
        this.settings = settings;
    }

    public static ProvideCacheFactory create(PassportModule module, Provider<AccountsRetriever> helper, Provider<Clock> settings) {
        return new ProvideCacheFactory(module, helper, settings);
    }

    @Override
    public NetworkClient get() {
        // The retriever is resolved before the clock. If the module returns null, checkNotNull
        // throws NullPointerException instead of handing null to the graph.
        return Preconditions.checkNotNull(module.provideNetworkClient(helper.get(), settings.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
