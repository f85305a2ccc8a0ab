package com.yandex.pass.account.update;

import android.content.Context;

import javax.inject.Provider;

import com.yandex.pass.analytics.EventReporter;

import dagger.internal.Factory;

/**
 * Dagger factory for TokenProvider. Providers are resolved only inside get(), so each call may
 * receive different dependency instances if they are unscoped.
 */
public final class AuthFlowFactory implements Factory<TokenProvider> {
    public final Provider<Context> contextProvider;
    public final Provider<AccountListProvider> storeProvider;
    public final Provider<AccountUseCase> repositoryProvider;
    /**
     * Despite its name this supplies the EventReporter; its position must stay fourth to match the
     * TokenProvider constructor.
     */
    public final Provider<EventReporter> masterTokenProvider;

    public AuthFlowFactory(Provider<Context> contextProvider,
            Provider<AccountListProvider> storeProvider,
            Provider<AccountUseCase> repositoryProvider,
            Provider<EventReporter> masterTokenProvider) {

        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.repositoryProvider = repositoryProvider;
        this.masterTokenProvider = masterTokenProvider;
    }

    public static AuthFlowFactory create(Provider<Context> contextProvider,
            Provider<AccountListProvider> storeProvider,
            Provider<AccountUseCase> repositoryProvider,
            Provider<EventReporter> masterTokenProvider) {
        return
                new AuthFlowFactory(
                        contextProvider,
                        storeProvider,
                        repositoryProvider,
                        masterTokenProvider);
    }

    @Override
    public TokenProvider get() {
        // Argument order must match the TokenProvider constructor exactly; swapping two providers
        // of compatible types would compile silently only if types coincide.
        return
                new TokenProvider(
                        contextProvider.get(),
                        storeProvider.get(),
                        repositoryProvider.get(),
                        masterTokenProvider.get());
    }
}
