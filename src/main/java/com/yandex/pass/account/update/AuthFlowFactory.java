/*
 * Supplies TokenProvider instances through Dagger's Factory interface. The four providers are
 * held, and each get() call resolves all four at that moment to build a fresh TokenProvider, so
 * nothing is cached here.
 */
package com.yandex.pass.account.update;

import android.content.Context;

import javax.inject.Provider;

import com.yandex.pass.analytics.EventReporter;

import dagger.internal.Factory;

public final class AuthFlowFactory implements Factory<TokenProvider> {
    public final Provider<Context> contextProvider;
    public final Provider<AccountListProvider> storeProvider;
    public final Provider<AccountUseCase> repositoryProvider;
    public final Provider<EventReporter> eventReporterProvider;

    public AuthFlowFactory(Provider<Context> contextProvider,
            Provider<AccountListProvider> storeProvider,
            Provider<AccountUseCase> repositoryProvider,
            Provider<EventReporter> eventReporterProvider) {

        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.repositoryProvider = repositoryProvider;
        this.eventReporterProvider = eventReporterProvider;
    }

    /**
     * Static equivalent of the constructor; it does no checks on the providers.
     */
    public static AuthFlowFactory create(Provider<Context> contextProvider,
            Provider<AccountListProvider> storeProvider,
            Provider<AccountUseCase> repositoryProvider,
            Provider<EventReporter> eventReporterProvider) {
        return
                new AuthFlowFactory(
                        contextProvider,
                        storeProvider,
                        repositoryProvider,
                        eventReporterProvider);
    }

    /**
     * Providers are called in constructor-argument order; a scoped provider may hand back a shared
     * object, but the TokenProvider itself is new on every call.
     */
    @Override
    public TokenProvider get() {
        return
                new TokenProvider(
                        contextProvider.get(),
                        storeProvider.get(),
                        repositoryProvider.get(),
                        eventReporterProvider.get());
    }
}
