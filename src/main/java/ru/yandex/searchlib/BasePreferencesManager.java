/*
 * Reads and writes settings in a CommonPreferences store named "default_common_preferences",
 * adding the prefix "__" to each key before it reaches the store. putBoolean writes to the store
 * and to an in-memory map. Reads check the map first and fall back to the store, so a value
 * written through this instance is served from memory. Synchronized methods keep the map and the
 * store updated together.
 */
package ru.yandex.searchlib;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ru.yandex.common.clid.CommonPreferences;
import ru.yandex.common.clid.SyncPreferencesStrategy;
import ru.yandex.searchlib.util.Log;

public abstract class BasePreferencesManager {

    @NonNull
    private final CommonPreferences preferences;

    @NonNull
    private final Context context;

    /**
     * Filled only by putBoolean and emptied per key by remove; keys are stored in prefixed form.
     */
    @NonNull
    private final Map<String, Object> cache;

    public BasePreferencesManager(@NonNull final Context context, @NonNull final SyncPreferencesStrategy syncPreferencesStrategy) {
        this.context = context;

        preferences = new CommonPreferences(this.context, "default_common_preferences", syncPreferencesStrategy);
        cache = new HashMap<>();
    }

    @NonNull
    public static CommonPreferences createCommonPreferences(@NonNull final Context context) {
        // Opens the same named store with the DEFAULT sync strategy, without needing a manager
        // instance.
        return new CommonPreferences(context, "default_common_preferences", SyncPreferencesStrategy.DEFAULT);
    }

    /**
     * For example, "theme" becomes "__theme".
     */
    private static String prefixKey(@NonNull final String key) {
        return "__" + key;
    }

    @Nullable
    public synchronized String getString(@NonNull final String key) {
        final String keyWrapped = prefixKey(key);
        if (cache.containsKey(keyWrapped)) {
            return (String) cache.get(keyWrapped);
        } else {
            return preferences.getString(keyWrapped, null);
        }
    }

    public void clearAll() {
        // Only requests a sync with this tag; the in-memory cache is left as it is.
        preferences.requestSync("PREFERENCES_MANAGER");
    }

    public synchronized boolean getBoolean(@NonNull final String key, final boolean defaultValue) {
        final String keyWrapped = prefixKey(key);
        if (cache.containsKey(keyWrapped)) {
            // A cached value wins over the store, so defaultValue applies only to keys that were
            // never put through this instance.
            return (Boolean) cache.get(keyWrapped);
        } else {
            return preferences.getBoolean(keyWrapped, defaultValue);
        }
    }

    public synchronized void remove(@NonNull final String key) {
        final String keyWrapped = prefixKey(key);

        Log.d("yaSearchWidget", "Setting '" + keyWrapped + "' to remove");

        preferences.createEditor().remove(keyWrapped).apply();
        cache.remove(keyWrapped);
    }

    public synchronized void putBoolean(@NonNull final String key, final boolean value) {
        final String keyWrapped = prefixKey(key);

        Log.d("yaSearchWidget", "Setting '" + keyWrapped + "' to value '"
                + value + "'");

        preferences.createEditor().putBoolean(keyWrapped, value).apply();

        cache.put(keyWrapped, value);
    }

    public boolean contains(@NonNull final String key) {
        final String keyWrapped = prefixKey(key);
        // Checks only the store, not the cache, and runs without the instance lock.
        return preferences.contains(keyWrapped);
    }
}
