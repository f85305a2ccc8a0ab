/*
 * Dagger factory that builds a new AccountUpdater on each get() call from six injected providers.
 * The constructor or the static create method only stores the providers. get() then asks each
 * provider for its value and passes the results by position to the AccountUpdater constructor.
 */
package com.yandex.pass.account.update;

import com.yandex.pass.account.Clock;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.storage.AccountRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AccountUpdaterFactory implements Factory<AccountUpdater> {
    /**
     * Each field holds the provider passed in the same constructor position, so go by the declared
     * type and not the field name when matching them to AccountUpdater's parameters.
     */
    public final Provider<AccountManagerWrapper> accountStoreProvider;
    public final Provider<AccountRepository> environmentsProvider;
    public final Provider<AccountDataStore> tokenProvider;
    public final Provider<SessionManager> storageProvider;
    public final Provider<EventReporter> clientProvider;
    public final Provider<Clock> clockProvider;

    public AccountUpdaterFactory(Provider<AccountManagerWrapper> provider, Provider<AccountRepository> provider2, Provider<AccountDataStore> provider3, Provider<SessionManager> provider4, Provider<EventReporter> provider5, Provider<Clock> provider6) {
        this.accountStoreProvider = provider;
        this.environmentsProvider = provider2;
        this.tokenProvider = provider3;
        this.storageProvider = provider4;
        this.clientProvider = provider5;
        this.clockProvider = provider6;
    }

    /**
     * Does the same as the constructor; the parameter order must be kept identical to it.
     */
    public static AccountUpdaterFactory create(Provider<AccountManagerWrapper> provider, Provider<AccountRepository> provider2, Provider<AccountDataStore> provider3, Provider<SessionManager> provider4, Provider<EventReporter> provider5, Provider<Clock> provider6) {
        return new AccountUpdaterFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    @Override
    public AccountUpdater get() {
        // Every provider is queried on each call, so whether instances are shared depends on the
        // providers themselves; the argument order must match AccountUpdater's constructor
        // exactly.
        return new AccountUpdater(this.accountStoreProvider.get(), this.environmentsProvider.get(), this.tokenProvider.get(), this.storageProvider.get(), this.clientProvider.get(), this.clockProvider.get());
    }
}
