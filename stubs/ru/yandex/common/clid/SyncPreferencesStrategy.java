/*
 * Stand-in for ru.yandex.common.clid.SyncPreferencesStrategy of the maker's search-clid library (not
 * served). Written from its callers (ru.yandex.searchlib BaseSearchLibImpl, BaseSearchLibConfiguration,
 * NotificationPreferences, BasePreferencesManager): how CommonPreferences.requestSync brings a
 * preference set in from the other apps that carry the search library. DEFAULT keeps the set on this
 * device only.
 */
package ru.yandex.common.clid;

import android.content.Context;

public interface SyncPreferencesStrategy {

    SyncPreferencesStrategy DEFAULT = new SyncPreferencesStrategy() {
        @Override
        public void sync(Context context, CommonPreferences preferences, String setName) {
        }
    };

    /** Brings the values of the set {@code setName} from the other apps into {@code preferences}. */
    void sync(Context context, CommonPreferences preferences, String setName);
}
