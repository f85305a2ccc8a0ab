/*
 * Dagger factory that returns a new AccountsProvider on every get() call, built from an Android
 * Context and a PreferencesHelper.
 */
package com.yandex.pass.account.update;

import android.content.Context;

import com.yandex.pass.storage.PreferencesHelper;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContextFactory implements Factory<AccountsProvider> {
    public final Provider<Context> context;
    public final Provider<PreferencesHelper> dataProvider;

    public ContextFactory(Provider<Context> provider, Provider<PreferencesHelper> provider2) {
        this.context = provider;
        this.dataProvider = provider2;
    }

    public static ContextFactory create(Provider<Context> provider, Provider<PreferencesHelper> provider2) {
        return new ContextFactory(provider, provider2);
    }

    @Override
    public AccountsProvider get() {
        // Both providers are resolved only here, at request time, not when the factory is
        // constructed.
        return new AccountsProvider(this.context.get(), this.dataProvider.get());
    }
}
