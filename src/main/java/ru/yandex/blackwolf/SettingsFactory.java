/*
 * The module step is CoreModule.bindSettingsAccessor. Callers holding only a provider use the
 * Provider overload, while those already holding a PreferencesStorage can call the instance
 * overload directly. No module or provider state is changed by the factory itself.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.settings.prefs.AutouploadPrefs;
import ru.yandex.blackwolf.settings.prefs.PreferencesStorage;

/**
 * Dagger factory producing AutouploadPrefs from a PreferencesStorage through CoreModule; each get()
 * call resolves the store provider and asks the module again.
 */
public final class SettingsFactory implements Factory {
    private final CoreModule module;
    private final Provider<PreferencesStorage> settingsProvider;

    public SettingsFactory(CoreModule module, Provider<PreferencesStorage> settingsProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    public AutouploadPrefs provideSettings() {
        return SettingsFactory.provideSettings(this.module, this.settingsProvider);
    }

    @Override
    public Object get() {
        return provideSettings();
    }

    public static SettingsFactory create(CoreModule module, Provider<PreferencesStorage> settingsProvider) {
        return new SettingsFactory(module, settingsProvider);
    }

    /**
     * Resolves the storage provider before the module call, so one storage object is fetched for
     * each AutouploadPrefs provided.
     */
    public static AutouploadPrefs provideSettings(CoreModule module, Provider<PreferencesStorage> settingsProvider) {
        return SettingsFactory.provideSettings(module, settingsProvider.get());
    }

    public static AutouploadPrefs provideSettings(CoreModule module, PreferencesStorage settingsItem) {
        // A null from bindSettingsAccessor throws NullPointerException with this message instead
        // of being returned.
        return Preconditions.checkNotNull(module.bindSettingsAccessor(settingsItem), "Cannot return null from a non-@Nullable @Provides method");
    }
}
