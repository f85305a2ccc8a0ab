/*
 * Links a two-state preference to the notification-enabled setting kept in
 * SearchLibInternalCommon's notification preferences. Constructing it copies the current setting
 * into the preference's checked state. applyPreferenceState writes the checked state back, and
 * only when it differs from the stored setting does it save the change and restart notifications.
 */
package ru.yandex.searchlib.preferences;

import android.content.Context;

import androidx.preference.TwoStatePreference;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.notification.NotificationStarterHelper;

class SearchLibBarPreferenceDelegate {

    SearchLibBarPreferenceDelegate(final TwoStatePreference preference) {
        // default value follows the current notification state
        preference.setChecked(SearchLibInternalCommon.getNotificationPreferences().isNotificationEnabled());
    }

    private static void setBarEnabled(final Context context, final boolean isEnabled) {
        // Returning early means an unchanged value neither writes status codes nor restarts
        // notifications.
        if (isEnabled == SearchLibInternalCommon.getNotificationPreferences().isNotificationEnabled()) {
            // Nothing to change
            return;
        }
        final int reason = isEnabled ? 5 : 6;
        // The enabled flag and status code go in one edit, and the restart is requested only after
        // that edit has been applied.
        SearchLibInternalCommon.getNotificationPreferences().edit()
                .setEnabled(SearchLibInternalCommon.getClidManager(), isEnabled, 2)
                .setStatusCode(1, reason)
                .apply();
        NotificationStarterHelper.restartOnSettingChanged(context);
    }

    static void applyPreferenceState(final TwoStatePreference preference) {
        final Context context = preference.getContext();
        final boolean enable = preference.isChecked();
        setBarEnabled(context, enable);
    }

    static boolean isBarEnabled() {
        return SearchLibInternalCommon.getNotificationPreferences().isNotificationEnabled();
    }

}
