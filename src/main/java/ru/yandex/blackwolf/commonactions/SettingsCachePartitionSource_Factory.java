/*
 * Dagger factory that builds a SettingsCachePartitionSource from a UserSettings provider.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.settings.UserSettings;

public final class SettingsCachePartitionSource_Factory implements Factory<SettingsCachePartitionSource> {
    private final Provider<UserSettings> settingsProvider;

    public SettingsCachePartitionSource_Factory(Provider<UserSettings> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    @Override
    public SettingsCachePartitionSource get() {
        // Each get() resolves the provider again and returns a new source object.
        return newInstance(this.settingsProvider);
    }

    /**
     * Only wraps the provider; nothing is resolved until get().
     */
    public static SettingsCachePartitionSource_Factory create(Provider<UserSettings> settingsProvider) {
        return new SettingsCachePartitionSource_Factory(settingsProvider);
    }

    public static SettingsCachePartitionSource newInstance(Provider<UserSettings> settingsProvider) {
        // The settings are taken from the provider at the moment the source is created.
        return new SettingsCachePartitionSource(settingsProvider.get());
    }
}
