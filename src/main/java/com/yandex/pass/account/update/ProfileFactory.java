/*
 * Builds ConfigStore through Dagger's Factory interface from three providers. Each get() call
 * resolves every provider anew and returns a new ConfigStore, so repeated calls never share an
 * instance made here.
 */
package com.yandex.pass.account.update;

import javax.inject.Provider;

import com.yandex.pass.analytics.EventReporter;

import dagger.internal.Factory;

public final class ProfileFactory implements Factory<ConfigStore> {
    public final Provider<AccountUseCase> repositoryProvider;
    public final Provider<AccountsRetriever> storeProvider;
    public final Provider<EventReporter> eventReporterProvider;

    public ProfileFactory(Provider<AccountUseCase> repositoryProvider,
            Provider<AccountsRetriever> storeProvider,
            Provider<EventReporter> eventReporterProvider) {

        this.repositoryProvider = repositoryProvider;
        this.storeProvider = storeProvider;
        this.eventReporterProvider = eventReporterProvider;
    }

    /**
     * Static equivalent of the constructor; no validation of the providers happens here or later.
     */
    public static ProfileFactory create(Provider<AccountUseCase> repositoryProvider,
            Provider<AccountsRetriever> storeProvider,
            Provider<EventReporter> eventReporterProvider) {
        return
                new ProfileFactory(
                        repositoryProvider,
                        storeProvider,
                        eventReporterProvider);
    }

    /**
     * The AccountUseCase goes first, the AccountsRetriever second and the EventReporter last, each
     * fetched just before construction.
     */
    @Override
    public ConfigStore get() {
        return
                new ConfigStore(
                        repositoryProvider.get(),
                        storeProvider.get(),
                        eventReporterProvider.get());
    }
}
