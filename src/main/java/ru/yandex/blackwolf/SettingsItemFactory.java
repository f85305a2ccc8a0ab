/*
 * Built like the AutouploadPrefs factory and reading the same PreferencesStorage type, it differs
 * only in the module method and the VideoPrefs result. get() passes through provideSettingsItem to
 * the Provider overload and then to the instance overload.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.settings.prefs.PreferencesStorage;
import ru.yandex.blackwolf.settings.prefs.VideoPrefs;

/**
 * Dagger factory producing VideoPrefs from a PreferencesStorage via CoreModule.bindSettingsReader;
 * nothing is cached, so each get() resolves the store and calls the module.
 */
public final class SettingsItemFactory implements Factory {
    private final CoreModule module;
    private final Provider<PreferencesStorage> settingsProvider;

    public SettingsItemFactory(CoreModule module, Provider<PreferencesStorage> settingsProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    public VideoPrefs provideSettingsItem() {
        return SettingsItemFactory.provideSettingsItem(this.module, this.settingsProvider);
    }

    @Override
    public Object get() {
        return provideSettingsItem();
    }

    public static SettingsItemFactory create(CoreModule module, Provider<PreferencesStorage> settingsProvider) {
        return new SettingsItemFactory(module, settingsProvider);
    }

    /**
     * Resolves the storage provider once per call and passes the resulting object straight to the
     * module.
     */
    public static VideoPrefs provideSettingsItem(CoreModule module, Provider<PreferencesStorage> settingsProvider) {
        return SettingsItemFactory.provideSettingsItem(module, settingsProvider.get());
    }

    public static VideoPrefs provideSettingsItem(CoreModule module, PreferencesStorage settingsItem) {
        // checkNotNull throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(module.bindSettingsReader(settingsItem), "Cannot return null from a non-@Nullable @Provides method");
    }
}
