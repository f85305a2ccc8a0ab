package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.settings.prefs.PreferencesStorage;
import ru.yandex.blackwolf.settings.prefs.ToggleStore;

/**
 * Turns a PreferencesStorage into a ToggleStore through the module. The source comes from the provider
 * on each get().
 */
public final class ToggleStoreFactory implements Factory<ToggleStore> {
    private final CoreModule module;

    private final Provider<PreferencesStorage> provider;

    public ToggleStoreFactory(CoreModule module, Provider<PreferencesStorage> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ToggleStore provideSettings(CoreModule module, Provider<PreferencesStorage> provider) {
        return provideSettingsFromInstance(module, provider.get());
    }

    /**
     * Overload for callers that already hold a PreferencesStorage; it skips the provider and still
     * applies the null check.
     */
    public static ToggleStore provideSettingsFromInstance(CoreModule module, PreferencesStorage settingsSource) {
        ToggleStore settings = module.bindSettingsStore(settingsSource);
        return Preconditions.checkNotNull(settings, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ToggleStoreFactory create(CoreModule module, Provider<PreferencesStorage> provider) {
        return new ToggleStoreFactory(module, provider);
    }

    @Override
    public ToggleStore get() {
        return provideSettings(module, provider);
    }
}
