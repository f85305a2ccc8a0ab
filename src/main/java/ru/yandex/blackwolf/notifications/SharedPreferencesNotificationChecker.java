/*
 * Reads each notification type's on/off switch from SharedPreferences, under the key the type
 * provides.
 */
package ru.yandex.blackwolf.notifications;

import android.content.SharedPreferences;

import javax.inject.Inject;

public final class SharedPreferencesNotificationChecker implements NotificationEnabledChecker {

    private final SharedPreferences preferences;

    @Inject
    public SharedPreferencesNotificationChecker(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean isEnabled(NotificationType notificationType) {
        // Defaults to true, so a type whose key was never written counts as enabled.
        return preferences.getBoolean(notificationType.getPreferenceKey(), true);
    }

}
