/*
 * Dagger factory that keeps one unresolved settings provider and turns it into a view factory on
 * request: get goes through provideConfig to the static createConfig, and create is the static way
 * to build the factory itself.
 */
package ru.yandex.blackwolf.experiments;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.DeveloperSettings;

/**
 * Each get() builds a new ExperimentViewFactory from the current DeveloperSettings.
 */
public final class ExperimentConfigFactory implements Factory {
    private final Provider<DeveloperSettings> developerSettingsProvider;

    public ExperimentConfigFactory(Provider<DeveloperSettings> developerSettingsProvider) {
        this.developerSettingsProvider = developerSettingsProvider;
    }

    /**
     * Calls the provider's get on every invocation, and nothing is cached here, so each result
     * wraps whatever settings object the provider returns at that moment.
     */
    public static ExperimentViewFactory createConfig(Provider<DeveloperSettings> developerSettingsProvider) {
        return new ExperimentViewFactory(developerSettingsProvider.get());
    }

    public static ExperimentConfigFactory create(Provider<DeveloperSettings> developerSettingsProvider) {
        return new ExperimentConfigFactory(developerSettingsProvider);
    }

    public ExperimentViewFactory provideConfig() {
        return createConfig(developerSettingsProvider);
    }

    @Override
    public Object get() {
        return provideConfig();
    }
}
