package ru.yandex.searchlib.notification;

import ru.yandex.common.clid.ClidManager;

/**
 * The bar shows in the app that holds it among the apps carrying the library, and only while
 * the user keeps it on.
 */
public class ActiveBarAppChecker implements ShowBarChecker {

    private final ClidManager clidManager;
    private final NotificationPreferences preferences;

    public ActiveBarAppChecker(final ClidManager clidManager, final NotificationPreferences preferences) {
        this.clidManager = clidManager;
        this.preferences = preferences;
    }

    @Override
    public boolean shouldShowBar(final String packageName) {
        if (!preferences.isNotificationEnabled()) {
            return false;
        }
        try {
            return packageName.equals(clidManager.getBarClid());
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
