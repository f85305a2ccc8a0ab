/*
 * Wraps one settings-manager provider. create stores it, and each get runs provideInstance and
 * then newInstance, which resolves the manager at call time, not at construction.
 */
package ru.yandex.blackwolf.splash;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.settings.SettingsManager;

/**
 * Injection factory for SearchLibIdsProvider; each get() makes a new one around the current settings
 * manager.
 */
public final class SplashSettingsFactory implements Factory {

    private final Provider<SettingsManager> settingsProvider;

    public SplashSettingsFactory(final Provider<SettingsManager> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public static SearchLibIdsProvider newInstance(final Provider<SettingsManager> settingsProvider) {
        return new SearchLibIdsProvider(settingsProvider.get());
    }

    public static SplashSettingsFactory create(final Provider<SettingsManager> settingsProvider) {
        return new SplashSettingsFactory(settingsProvider);
    }

    public SearchLibIdsProvider provideInstance() {
        return newInstance(settingsProvider);
    }

    /**
     * Object is returned because Factory has no type argument, so callers cast to
     * SearchLibIdsProvider.
     */
    @Override
    public Object get() {
        return provideInstance();
    }
}
