/*
 * Back-fills the splash screen time for notification index 1 when its status code is non-zero but
 * its time is still Long.MAX_VALUE.
 */
package ru.yandex.searchlib.compat;

import ru.yandex.searchlib.notification.NotificationPreferences;

public final class PreferencesMigration {

    private final NotificationPreferences preferences;

    public PreferencesMigration(NotificationPreferences preferences) {
        this.preferences = preferences;
    }

    public final void migrate(NotificationPreferences.Editor editor) {
        if (preferences.getStatusCode(1) != 0
                && preferences.getSplashScreenTime(1) == Long.MAX_VALUE) {

            long installTime = preferences.getInstallTime();
            // An install time of -1 means none is known, so the current time is used instead.
            if (installTime != -1) {
                editor.setSplashScreenTime(1, installTime);
            } else {
                editor.setSplashScreenTimeNow(1);
            }
        }
    }
}
