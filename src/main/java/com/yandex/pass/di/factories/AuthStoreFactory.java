/*
 * Dagger factory for the AuthStore binding: it stores the module and the retriever provider, and
 * only get() builds anything, by passing a freshly requested AccountsRetriever to the module's
 * provideAuthStore.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.internal.store.AuthStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces AuthStore from an AccountsRetriever through provideAuthStore.
 */
public final class AuthStoreFactory implements Factory<AuthStore> {
    public final PassportModule module;

    public final Provider<AccountsRetriever> accountsRetrieverProvider;

    /**
     * Construction only keeps references; no provider is asked for a value until get().
     */
    public AuthStoreFactory(PassportModule module, Provider<AccountsRetriever> accountsRetrieverProvider) {
        this.module = module;
        this.accountsRetrieverProvider = accountsRetrieverProvider;
    }

    public static AuthStoreFactory create(PassportModule module, Provider<AccountsRetriever> accountsRetrieverProvider) {
        return new AuthStoreFactory(module, accountsRetrieverProvider);
    }

    @Override
    public AuthStore get() {
        // Each call asks the provider again and rebuilds through the module. A null result throws
        // NullPointerException with this message instead of being returned.
        return Preconditions.checkNotNull(this.module.provideAuthStore(this.accountsRetrieverProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
