/*
 * Stand-in for ru.yandex.common.clid.CommonPreferences of the maker's search-clid library (not served).
 * Written from its callers (ru.yandex.searchlib BasePreferencesManager, NotificationPreferences,
 * SearchLibContentProvider, preferences/LocalPreferencesHelper): a named SharedPreferences set that can
 * be exported to a Bundle and synced through a SyncPreferencesStrategy.
 */
package ru.yandex.common.clid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Map;

public class CommonPreferences {

    protected final Context context;
    protected final SharedPreferences preferences;
    private final SyncPreferencesStrategy syncStrategy;

    public CommonPreferences(Context context, String name, SyncPreferencesStrategy syncStrategy) {
        this.context = context;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.syncStrategy = syncStrategy != null ? syncStrategy : SyncPreferencesStrategy.DEFAULT;
    }

    public static void clearPreferences(Context context, String name) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public SharedPreferences.Editor createEditor() {
        return preferences.edit();
    }

    /** Asks the sync strategy to bring in the set {@code setName} from the other apps. */
    public void requestSync(String setName) {
        syncStrategy.sync(context, this, setName);
    }

    public void exportToBundle(Bundle bundle) {
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    void importFromBundle(Bundle bundle) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            }
        }
        editor.apply();
    }
}
