package ru.yandex.searchlib.notification;

import ru.yandex.common.clid.ClidManager;

/**
 * The install status codes kept per component (1 the bar, 2 the widget):
 * 0 not asked yet, 1 and 2 the user agreed (install pending), 3 the user declined, 4 the user
 * put it off, 5 installed, 6 the install failed.
 */
public final class InstallStatusHelper {

    private InstallStatusHelper() {
    }

    public static boolean isStatusSet(final int status) {
        return status != 0;
    }

    /**
     * A put-off answer does not stand for good: the component may be offered again.
     */
    public static boolean isStatusResettable(final int status) {
        return status == 4;
    }

    public static boolean isPending(final int status) {
        return status == 1 || status == 2;
    }

    public static boolean isRetryNeeded(final int status) {
        return status == 6;
    }

    /**
     * Records the bar as turned on and installed.
     *
     * @param verifyBar        leave the status alone when the bar is on already
     * @param notificationType the source of the install, kept with the enabled flag
     */
    public static void updateInstallStatus(final ClidManager clidManager,
                                           final NotificationPreferences preferences,
                                           final boolean verifyBar,
                                           final int notificationType) {
        if (verifyBar && preferences.isNotificationEnabled()) {
            return;
        }
        preferences.edit()
                .setEnabled(clidManager, true, notificationType)
                .setStatusCode(1, 5)
                .apply();
    }
}
