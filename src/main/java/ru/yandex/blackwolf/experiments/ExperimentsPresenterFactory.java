/*
 * Dagger factory for the experiments fetch command. It keeps five unresolved providers; get goes
 * through providePresenter to the static createPresenter, which resolves each provider and passes
 * the results to the command positionally. create is the static way to build the factory itself.
 */
package ru.yandex.blackwolf.experiments;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.ClientSettings;

/**
 * Each get() builds a new FetchExperimentsCommand, resolving all five providers at that moment.
 */
public final class ExperimentsPresenterFactory implements Factory {
    /**
     * Providers are stored as given and are not resolved until a command is built, so constructing
     * this factory does no lookups.
     */
    private final Provider<ClientSettings> clientSettingsProvider;
    private final Provider<ExperimentsStorage> experimentsStorageProvider;
    private final Provider<RemoteRepo> remoteRepoProvider;
    private final Provider<DeveloperSettings> developerSettingsProvider;
    private final Provider<AnalyticsAgent> analyticsAgentProvider;

    /**
     * A null provider is accepted here and only fails with a NullPointerException once
     * createPresenter calls get on it.
     */
    public ExperimentsPresenterFactory(Provider<ClientSettings> clientSettingsProvider, Provider<ExperimentsStorage> experimentsStorageProvider, Provider<RemoteRepo> remoteRepoProvider, Provider<DeveloperSettings> developerSettingsProvider, Provider<AnalyticsAgent> analyticsAgentProvider) {
        this.clientSettingsProvider = clientSettingsProvider;
        this.experimentsStorageProvider = experimentsStorageProvider;
        this.remoteRepoProvider = remoteRepoProvider;
        this.developerSettingsProvider = developerSettingsProvider;
        this.analyticsAgentProvider = analyticsAgentProvider;
    }

    /**
     * Constructor argument order must match FetchExperimentsCommand's constructor.
     */
    public static FetchExperimentsCommand createPresenter(Provider<ClientSettings> clientSettingsProvider, Provider<ExperimentsStorage> experimentsStorageProvider, Provider<RemoteRepo> remoteRepoProvider, Provider<DeveloperSettings> developerSettingsProvider, Provider<AnalyticsAgent> analyticsAgentProvider) {
        // Java evaluates the arguments left to right, so client settings are resolved first and
        // the analytics agent last, once each per command.
        return new FetchExperimentsCommand(clientSettingsProvider.get(), experimentsStorageProvider.get(), remoteRepoProvider.get(), developerSettingsProvider.get(), analyticsAgentProvider.get());
    }

    public static ExperimentsPresenterFactory create(Provider<ClientSettings> clientSettingsProvider, Provider<ExperimentsStorage> experimentsStorageProvider, Provider<RemoteRepo> remoteRepoProvider, Provider<DeveloperSettings> developerSettingsProvider, Provider<AnalyticsAgent> analyticsAgentProvider) {
        return new ExperimentsPresenterFactory(clientSettingsProvider, experimentsStorageProvider, remoteRepoProvider, developerSettingsProvider, analyticsAgentProvider);
    }

    /**
     * Every call resolves all five providers again; callers that want a single shared command must
     * keep the returned instance themselves.
     */
    public FetchExperimentsCommand providePresenter() {
        return createPresenter(clientSettingsProvider, experimentsStorageProvider, remoteRepoProvider, developerSettingsProvider, analyticsAgentProvider);
    }

    @Override
    public Object get() {
        return providePresenter();
    }
}
