package com.yandex.pass.di.factories;

import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.internal.store.AuthStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces AuthStore from an AccountsRetriever (held in contextProvider) through provideAuthStore.
 */
public final class LoggerFactory3 implements Factory<AuthStore> {
    public final PassportModule module;

    public final Provider<AccountsRetriever> contextProvider;

    public LoggerFactory3(PassportModule module, Provider<AccountsRetriever> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static LoggerFactory3 create(PassportModule module, Provider<AccountsRetriever> contextProvider) {
        return new LoggerFactory3(module, contextProvider);
    }

    /**
     * Nothing is cached here; each call resolves the retriever and calls the module again, and a
     * null result throws a NullPointerException.
     */
    @Override
    public AuthStore get() {
        return Preconditions.checkNotNull(this.module.provideAuthStore(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
