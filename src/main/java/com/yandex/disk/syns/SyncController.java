/*
 * Photoslice sync state. The base-class switches are bound to the photoslice settings flags.
 * Photoslice bookkeeping is kept in SharedPreferences: the init tag, update time, last consistency
 * check, inconsistency reset time and the valid flag. Setters write with apply, so reads in this
 * process see a value at once while the disk write finishes in the background. getDatabase hands
 * out the tables of the injected MomentsStore.
 */
package com.yandex.disk.syns;

import android.content.SharedPreferences;

import javax.inject.Inject;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.remote.RemoteState;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.sql.TableSyncHelper;

public class SyncController extends BaseSyncStateManager {

    private final SharedPreferences preferences;
    private final MomentsStore photosliceStorage;

    @Inject
    public SyncController(NetworkState connectivityMonitor,
                          CredentialsManager credentialsManager,
                          Credentials2 credentials,
                          UserSettings settings,
                          SharedPreferences preferences,
                          LegacyMigration syncSettingsStore,
                          String authority, MomentsStore photosliceStorage) {
        super(connectivityMonitor, settings, credentialsManager, credentials, syncSettingsStore, authority);
        this.preferences = preferences;
        this.photosliceStorage = photosliceStorage;
    }

    public void setLastConsistencyCheck(int value) {
        // The value is a plain int with no range check; the caller decides what it means.
        preferences.edit().putInt("photoslice_last_consistency_check", value).apply();
    }

    public void setUpdateTime(long value) {
        preferences.edit().putLong("photoslice_update_time", value).apply();
    }

    public void setInitTag(RemoteState value) {
        if (value != null) {
            // The tag is stored as text through RemoteState.TagFormat and parsed back in
            // getInitTag. Passing null removes the key, so getInitTag then returns null.
            preferences.edit().putString("init_photoslice_tag", RemoteState.TagFormat.format(value)).apply();
        } else {
            preferences.edit().remove("init_photoslice_tag").apply();
        }
    }

    public void setInconsistencyResetTime(long value) {
        preferences.edit().putLong("photoslice_inconsistency_reset_time", value).apply();
    }

    @Override
    protected void storeSyncAutomatically(boolean value) {
        settings.setPhotosliceSyncNetworkMode(value);
    }

    @Override
    protected void applySyncAutomatically(boolean value) {
        settings.setPhotosliceSync(value);
    }

    @Override
    protected boolean loadSyncAutomatically() {
        // Backs the Wi-Fi-only cache in the base class.
        return settings.isPhotosliceSyncNetworkMode();
    }

    /**
     * Set once the photoslice data of an older version has been migrated (the "valid" flag).
     */
    public void setMigrated(boolean active) {
        preferences.edit().putBoolean("valid", active).apply();
    }

    @Override
    protected boolean isSyncAutomaticallyAllowed() {
        // Gates setAccountsSyncableState: sync is switched on for the active account only while
        // this flag is true.
        return settings.isPhotosliceSync();
    }

    public boolean isValid() {
        // Returns false when the key was never written.
        return preferences.getBoolean("valid", false);
    }

    public RemoteState getInitTag() {
        String initTag = preferences.getString("init_photoslice_tag", null);
        return initTag != null ? RemoteState.TagFormat.parse(initTag) : null;
    }

    public void clearUpdateTime() {
        preferences.edit().remove("photoslice_update_time").apply();
    }

    public Long getUpdateTime() {
        // contains is checked first, so an unset time returns null rather than 0. For example,
        // after clearUpdateTime this returns null.
        return preferences.contains("photoslice_update_time") ? preferences.getLong("photoslice_update_time", 0) : null;
    }

    public boolean hasUpdateTime() {
        return preferences.contains("photoslice_update_time");
    }

    public int getLastConsistencyCheck() {
        // Returns 0 when no check has been recorded.
        return preferences.getInt("photoslice_last_consistency_check", 0);
    }

    public long getInconsistencyResetTime() {
        // Returns 0 when nothing has been recorded, the same as a stored 0.
        return preferences.getLong("photoslice_inconsistency_reset_time", 0);
    }

    public TableSyncHelper getDatabase() {
        return photosliceStorage.getTables();
    }

}
