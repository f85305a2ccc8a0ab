/*
 * Dagger factory for SettingsManager. It stores four providers, and on each get, provide passes
 * them to the static create, which takes one value from each and calls the SettingsManager
 * constructor. No instance is kept here, so each call to get builds a new manager unless the
 * component using this factory scopes it.
 */
package ru.yandex.blackwolf.settings;

import javax.inject.Provider;

import ru.yandex.blackwolf.autoupload2.AutoUploadLatencyReporter;
import ru.yandex.blackwolf.experiments.ExperimentsWhitelist;
import ru.yandex.blackwolf.provider.PreferenceStore;
import ru.yandex.blackwolf.util.Clock;

public final class SettingsManagerFactory
        implements dagger.internal.Factory {
    /**
     * Fields are declared in a different order from the constructor parameters; only the names tie
     * each provider to its role.
     */
    private final Provider<AutoUploadLatencyReporter> latencyReporterProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;
    private final Provider<Clock> clockProvider;
    /**
     * Supplies the ExperimentsWhitelist that SettingsManager hands to ExperimentsStorage, despite
     * the config-style name.
     */
    private final Provider<ExperimentsWhitelist> experimentsConfigProvider;

    public SettingsManagerFactory(Provider<PreferenceStore> preferenceStoreProvider, Provider<Clock> clockProvider,
                                  Provider<AutoUploadLatencyReporter> latencyReporterProvider,
                                  Provider<ExperimentsWhitelist> experimentsConfigProvider) {
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.clockProvider = clockProvider;
        this.latencyReporterProvider = latencyReporterProvider;
        this.experimentsConfigProvider = experimentsConfigProvider;
    }

    /**
     * Passes values in the SettingsManager constructor's order (store, clock, latency reporter,
     * whitelist), which is also the order in which the four providers are asked.
     */
    public static SettingsManager create(Provider<PreferenceStore> preferenceStoreProvider, Provider<Clock> clockProvider,
                                         Provider<AutoUploadLatencyReporter> latencyReporterProvider, Provider<ExperimentsWhitelist> experimentsConfigProvider) {
        return new SettingsManager(preferenceStoreProvider.get(),
                clockProvider.get(),
                latencyReporterProvider.get(),
                experimentsConfigProvider.get());
    }

    public static SettingsManagerFactory createFactory(Provider<PreferenceStore> preferenceStoreProvider,
                                                       Provider<Clock> clockProvider,
                                                       Provider<AutoUploadLatencyReporter> latencyReporterProvider,
                                                       Provider<ExperimentsWhitelist> experimentsConfigProvider) {
        return new SettingsManagerFactory(preferenceStoreProvider, clockProvider, latencyReporterProvider, experimentsConfigProvider);
    }

    public SettingsManager provide() {
        return create(this.preferenceStoreProvider, this.clockProvider, this.latencyReporterProvider, this.experimentsConfigProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
