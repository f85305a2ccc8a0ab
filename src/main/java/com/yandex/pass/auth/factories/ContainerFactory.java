/*
 * Dagger factory that creates a new MessageConfig on each get(), from providers of the context,
 * the environment clients and the accounts retriever.
 */
package com.yandex.pass.auth.factories;

import android.content.Context;

import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.network.api.EnvironmentClients;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContainerFactory implements Factory<MessageConfig> {
    public final Provider<Context> contextProvider;
    public final Provider<EnvironmentClients> networkProvider;
    public final Provider<AccountsRetriever> dataProvider;

    public ContainerFactory(Provider<Context> contextProvider, Provider<EnvironmentClients> networkProvider, Provider<AccountsRetriever> dataProvider) {
        this.contextProvider = contextProvider;
        this.networkProvider = networkProvider;
        this.dataProvider = dataProvider;
    }

    public static ContainerFactory create(Provider<Context> contextProvider, Provider<EnvironmentClients> networkProvider, Provider<AccountsRetriever> dataProvider) {
        return new ContainerFactory(contextProvider, networkProvider, dataProvider);
    }

    @Override
    public MessageConfig get() {
        // Every provider is resolved when get() runs, not when the factory is built, so the
        // dependencies only need to exist when a MessageConfig is requested.
        return new MessageConfig(contextProvider.get(), networkProvider.get(), dataProvider.get());
    }
}
