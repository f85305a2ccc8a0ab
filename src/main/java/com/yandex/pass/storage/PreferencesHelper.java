/*
 * Reads and writes one SharedPreferences file that the constructor opens once. Every setter writes
 * with apply, so reads see the new value at once while the disk write happens in the background.
 * Settings for one account use a key made of a prefix and the serialized uid, for example
 * "enabled/" followed by it. Each read has a fallback when nothing is stored: no current uid or
 * name, enabled, smart lock on, version 0 and no sync times. Sync times are kept as one
 * comma-separated string per account.
 */
package com.yandex.pass.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.account.Uid;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in library's own settings, kept in one private preferences file: the current account,
 * each account's logged-in flag and recent sync times, the smart lock switch and the library
 * version last started.
 */
public class PreferencesHelper {

    private static final String FILE_NAME = "passport_preferences";
    private static final String KEY_CURRENT_UID = "current_account_uid";
    private static final String KEY_CURRENT_ACCOUNT_NAME = "current_account_name";
    private static final String KEY_SMARTLOCK_DISABLED = "smartlock_disabled";
    private static final String KEY_LAST_DEPLOYED_VERSION = "last_deployed_version";
    private static final String PREFIX_ENABLED = "enabled/";
    private static final String PREFIX_SYNC_TIMESTAMPS = "sync_timestamps/";

    @NonNull
    private final SharedPreferences preferences;

    public PreferencesHelper(@NonNull Context context) {
        this.preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setCurrentUid(@Nullable Uid uid) {
        // A null value removes the key, so currentUid then reads null.
        preferences.edit().putString(KEY_CURRENT_UID, uid == null ? null : uid.serialize()).apply();
    }

    @Nullable
    public Uid currentUid() {
        String serialized = preferences.getString(KEY_CURRENT_UID, null);
        return serialized == null ? null : Uid.FACTORY.fromString(serialized);
    }

    /**
     * The current account as older versions kept it, by name.
     */
    @Nullable
    public String currentAccountName() {
        return preferences.getString(KEY_CURRENT_ACCOUNT_NAME, null);
    }

    public void setEnabled(@NonNull Uid uid, boolean enabled) {
        preferences.edit().putBoolean(PREFIX_ENABLED + uid.serialize(), enabled).apply();
    }

    /**
     * An account never marked counts as enabled.
     */
    public boolean isEnabled(@NonNull Uid uid) {
        return preferences.getBoolean(PREFIX_ENABLED + uid.serialize(), true);
    }

    public boolean isSmartlockDisabled() {
        return preferences.getBoolean(KEY_SMARTLOCK_DISABLED, false);
    }

    public void setSmartlockDisabled(boolean disabled) {
        preferences.edit().putBoolean(KEY_SMARTLOCK_DISABLED, disabled).apply();
    }

    public int getLastDeployedVersion() {
        // Gives 0 when no version has been stored.
        return preferences.getInt(KEY_LAST_DEPLOYED_VERSION, 0);
    }

    public void setLastDeployedVersion(int version) {
        preferences.edit().putInt(KEY_LAST_DEPLOYED_VERSION, version).apply();
    }

    /**
     * The times (ms) of the account's recent syncs, oldest first.
     */
    @NonNull
    public List<Long> getSyncTimestamps(@NonNull Uid uid) {
        String stored = preferences.getString(PREFIX_SYNC_TIMESTAMPS + uid.serialize(), null);
        List<Long> timestamps = new ArrayList<>();
        // An empty list is stored as an empty string, so both a missing and an empty value give an
        // empty list.
        if (stored == null || stored.isEmpty()) {
            return timestamps;
        }
        for (String value : stored.split(",")) {
            // For example "1000,2500" gives [1000, 2500]; a part that is not a whole number makes
            // parseLong throw NumberFormatException.
            timestamps.add(Long.parseLong(value));
        }
        return timestamps;
    }

    public void setSyncTimestamps(@NonNull Uid uid, @NonNull List<Long> timestamps) {
        StringBuilder stored = new StringBuilder();
        for (Long timestamp : timestamps) {
            // The comma goes only between values, the inverse of the split in getSyncTimestamps.
            if (stored.length() > 0) {
                stored.append(',');
            }
            stored.append(timestamp);
        }
        preferences.edit().putString(PREFIX_SYNC_TIMESTAMPS + uid.serialize(), stored.toString()).apply();
    }

    /**
     * Forgets everything kept here.
     */
    public void clear() {
        // Removes every key of the file, including the current uid and all per-account entries.
        preferences.edit().clear().apply();
    }
}
