/*
 * Dagger factory for GcmRegistrar. get() resolves five providers (AccountProperties,
 * GcmSubscriptionStore, AccountsRetriever, AccountUseCase and EnvironmentClients) and passes them
 * in that order to PassportModule.provideNotifier. That is the PassportModule method of that name,
 * not the one-Context method on ProvidersModule.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.update.AccountUseCase;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.account.push.GcmRegistrar;
import com.yandex.pass.storage.GcmSubscriptionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideClientFactory implements Factory<GcmRegistrar> {
    public final PassportModule module;
    public final Provider<AccountProperties> config;
    public final Provider<GcmSubscriptionStore> storage;
    public final Provider<AccountsRetriever> cache;
    public final Provider<AccountUseCase> clock;
    public final Provider<EnvironmentClients> netClient;

    public ProvideClientFactory(PassportModule module, Provider<AccountProperties> config, Provider<GcmSubscriptionStore> storage, Provider<AccountsRetriever> cache, Provider<AccountUseCase> clock, Provider<EnvironmentClients> netClient) {
        this.module = module;
        this.config = config;
        this.storage = storage;
        this.cache = cache;
        this.clock = clock;
        this.netClient = netClient;
    }

    public static ProvideClientFactory create(PassportModule module, Provider<AccountProperties> config, Provider<GcmSubscriptionStore> storage, Provider<AccountsRetriever> cache, Provider<AccountUseCase> clock, Provider<EnvironmentClients> netClient) {
        return new ProvideClientFactory(module, config, storage, cache, clock, netClient);
    }

    @Override
    public GcmRegistrar get() {
        // Each call re-resolves every provider and calls the module again, so any reuse of a
        // GcmRegistrar comes from scoping outside this class. A null from the module is rejected
        // with NullPointerException.
        return Preconditions.checkNotNull(module.provideNotifier(config.get(), storage.get(), cache.get(), clock.get(), netClient.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
