/*
 * Stores two search settings, saving search history and searching installed apps, as boolean
 * preferences through BasePreferencesManager. Both read as true until they are set.
 */
package ru.yandex.searchlib;

import android.content.Context;

import ru.yandex.common.clid.SyncPreferencesStrategy;

public class PreferencesManager extends BasePreferencesManager {
    public PreferencesManager(Context context, SyncPreferencesStrategy preferencesStrategy) {
        super(context, preferencesStrategy);
    }

    public void setSaveSearchHistory(boolean value) {
        putBoolean("save-search-history", value);
    }

    public void setSearchForApps(boolean value) {
        putBoolean("search-for-apps", value);
    }

    public boolean isSaveSearchHistory() {
        return getBoolean("save-search-history", true);
    }

    public boolean isSearchForApps() {
        return getBoolean("search-for-apps", true);
    }
}
