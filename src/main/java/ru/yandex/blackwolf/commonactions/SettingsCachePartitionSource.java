/*
 * Stores and reads the cache partition CapacityInfo through UserSettings, so the value lives
 * wherever those settings are kept.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Inject;

import ru.yandex.blackwolf.remote.CapacityInfo;
import ru.yandex.blackwolf.settings.UserSettings;

public class SettingsCachePartitionSource implements CachePartitionSource {
    private final UserSettings settings;

    @Inject
    public SettingsCachePartitionSource(UserSettings settings) {
        this.settings = settings;
    }

    @Override
    public CapacityInfo getCachePartition() {
        // No copy is held here; every read and write goes straight to the settings object.
        return this.settings.getCapacityInfo();
    }

    @Override
    public void setCachePartition(CapacityInfo capacityInfo) {
        this.settings.saveCapacityInfo(capacityInfo);
    }
}
