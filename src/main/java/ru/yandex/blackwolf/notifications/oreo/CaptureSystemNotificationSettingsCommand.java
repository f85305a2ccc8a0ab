/*
 * Copies the current on/off state of every NotificationType into SharedPreferences, so the stored
 * settings match what the notification system reports. The injected ChannelEnabledChecker answers
 * for one type at a time. execute writes one boolean per type under that type's preference key,
 * then saves them in a single commit.
 */
package ru.yandex.blackwolf.notifications.oreo;

import android.content.SharedPreferences;

import javax.inject.Inject;

import ru.yandex.blackwolf.notifications.NotificationEnabledChecker;
import ru.yandex.blackwolf.notifications.NotificationType;
import ru.yandex.blackwolf.service.Command;

public class CaptureSystemNotificationSettingsCommand implements Command<CaptureSystemNotificationSettingsCommandRequest> {
    /**
     * Declared as the general NotificationEnabledChecker interface, but the constructor only
     * accepts the channel-based checker.
     */
    private final NotificationEnabledChecker notificationChecker;
    private final SharedPreferences sharedPreferences;

    @Inject
    public CaptureSystemNotificationSettingsCommand(ChannelEnabledChecker notificationEnabledChecker,
                                                    SharedPreferences sharedPreferences) {
        this.notificationChecker = notificationEnabledChecker;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void execute(CaptureSystemNotificationSettingsCommandRequest request) {
        // All values go into one editor, so the whole set is saved together instead of one write
        // per type. The request carries no data and is not read.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (NotificationType notificationType : NotificationType.values()) {
            boolean isEnabled = notificationChecker.isEnabled(notificationType);
            editor.putBoolean(notificationType.getPreferenceKey(), isEnabled);
        }
        // commit writes synchronously on the calling thread, so the values are saved by the time
        // execute returns.
        editor.commit();
    }
}
