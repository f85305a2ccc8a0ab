/*
 * BarSettings view over NotificationPreferences. Each query calls one preference getter with no
 * caching, so answers follow the current preferences. isBarVisible reads the lock-notification
 * flag, and isAdditionalVisible reads the ask-for-turn-off flag.
 */
package ru.yandex.searchlib.notification;

public class SynchronizableBarSettings implements BarSettings {

    private final NotificationPreferences preferences;

    public SynchronizableBarSettings(NotificationPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean isBarEnabled() {
        return preferences.isNotificationEnabled();
    }

    @Override
    public boolean isInformerEnabled(String informerName) {
        return preferences.isInformerEnabled(informerName);
    }

    @Override
    public boolean isBarVisible() {
        return preferences.isLockNotificationEnabled();
    }

    @Override
    public boolean isAdditionalVisible() {
        return preferences.isAskForTurnOff();
    }

}
