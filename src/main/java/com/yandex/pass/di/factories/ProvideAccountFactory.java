/*
 * Dagger factory for AccountOperations: get() pulls a Context, an EnvironmentClients and an
 * AccountsRetriever from its three providers and hands them to PassportModule.provideSettings. The
 * providers are only stored at construction, and nothing is resolved until get() runs.
 */
package com.yandex.pass.di.factories;

import android.content.Context;

import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.auth.factories.AccountOperations;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideAccountFactory implements Factory<AccountOperations> {
    public final PassportModule module;
    public final Provider<Context> context;
    public final Provider<EnvironmentClients> netClient;
    public final Provider<AccountsRetriever> cache;

    public ProvideAccountFactory(PassportModule module, Provider<Context> context, Provider<EnvironmentClients> netClient, Provider<AccountsRetriever> cache) {
        this.module = module;
        this.context = context;
        this.netClient = netClient;
        this.cache = cache;
    }

    /**
     * Static creation path that forwards to the constructor with the same arguments, adding no
     * checks or caching.
     */
    public static ProvideAccountFactory create(PassportModule module, Provider<Context> context, Provider<EnvironmentClients> netClient, Provider<AccountsRetriever> cache) {
        return new ProvideAccountFactory(module, context, netClient, cache);
    }

    @Override
    public AccountOperations get() {
        // Java evaluates the arguments left to right, so context is resolved before netClient and
        // cache. A null from provideSettings raises NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideSettings(context.get(), netClient.get(), cache.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
