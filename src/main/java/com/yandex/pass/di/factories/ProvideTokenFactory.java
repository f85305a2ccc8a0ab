/*
 * Dagger factory for LegacyAccountUpgrader: each get() resolves an AccountUseCase and an
 * EnvironmentClients and passes them to PassportModule.provideLegacyAccountUpgrader.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.account.update.AccountUseCase;
import com.yandex.pass.account.update.LegacyAccountUpgrader;
import com.yandex.pass.network.api.EnvironmentClients;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideTokenFactory implements Factory<LegacyAccountUpgrader> {
    public final PassportModule module;
    public final Provider<AccountUseCase> storage;
    public final Provider<EnvironmentClients> netClient;

    public ProvideTokenFactory(PassportModule module, Provider<AccountUseCase> storage, Provider<EnvironmentClients> netClient) {
        this.module = module;
        this.storage = storage;
        this.netClient = netClient;
    }

    public static ProvideTokenFactory create(PassportModule module, Provider<AccountUseCase> storage, Provider<EnvironmentClients> netClient) {
        return new ProvideTokenFactory(module, storage, netClient);
    }

    @Override
    public LegacyAccountUpgrader get() {
        // AccountUseCase is obtained before EnvironmentClients. The upgrader itself is not cached
        // here, and checkNotNull throws NullPointerException if the module yields null.
        return Preconditions.checkNotNull(module.provideLegacyAccountUpgrader(storage.get(), netClient.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
