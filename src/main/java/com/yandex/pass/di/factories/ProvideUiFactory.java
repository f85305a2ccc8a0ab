/*
 * Dagger factory for a DirectoryScanner. get() resolves a Context, AnalyticsHelper,
 * AccountManagerWrapper, AccountsRetriever and ExperimentsStorage and passes them, in that order,
 * to PassportModule.provideDirectoryScanner. DirectoryScanner is in turn one of the twenty-one
 * types that ProvideAuthFactory forwards to provideMessageHandler.
 */
package com.yandex.pass.di.factories;

import android.content.Context;

import com.yandex.pass.analytics.AnalyticsHelper;
import com.yandex.pass.account.update.AccountManagerWrapper;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.auth.experiments.ExperimentsStorage;
import com.yandex.pass.app.util.DirectoryScanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideUiFactory implements Factory<DirectoryScanner> {
    public final PassportModule module;
    public final Provider<Context> context;
    public final Provider<AnalyticsHelper> resolver;
    public final Provider<AccountManagerWrapper> cache;
    public final Provider<AccountsRetriever> client;
    public final Provider<ExperimentsStorage> tokenStore;

    public ProvideUiFactory(PassportModule module, Provider<Context> context, Provider<AnalyticsHelper> resolver, Provider<AccountManagerWrapper> cache, Provider<AccountsRetriever> client, Provider<ExperimentsStorage> tokenStore) {
        this.module = module;
        this.context = context;
        this.resolver = resolver;
        this.cache = cache;
        this.client = client;
        this.tokenStore = tokenStore;
    }

    public static ProvideUiFactory create(PassportModule module, Provider<Context> context, Provider<AnalyticsHelper> resolver, Provider<AccountManagerWrapper> cache, Provider<AccountsRetriever> client, Provider<ExperimentsStorage> tokenStore) {
        return new ProvideUiFactory(module, context, resolver, cache, client, tokenStore);
    }

    @Override
    public DirectoryScanner get() {
        // Provider lookups are fresh each time and resolve left to right. Reuse of the scanner
        // depends on how the providers and the module method are scoped, and a null scanner raises
        // NullPointerException.
        return Preconditions.checkNotNull(module.provideDirectoryScanner(context.get(), resolver.get(), cache.get(), client.get(), tokenStore.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
