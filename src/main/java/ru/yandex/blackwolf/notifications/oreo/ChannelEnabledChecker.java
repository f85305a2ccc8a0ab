/*
 * Reports whether notifications of a given type are allowed by reading that type's notification
 * channel from the system. The channel id is built from the type plus the current account name, so
 * each account has its own set of channels.
 */
package ru.yandex.blackwolf.notifications.oreo;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import javax.inject.Inject;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.notifications.NotificationEnabledChecker;
import ru.yandex.blackwolf.notifications.NotificationType;

public class ChannelEnabledChecker implements NotificationEnabledChecker {
    private final NotificationManager notificationManager;
    private final Credentials2 credentials;

    @Inject
    public ChannelEnabledChecker(NotificationManager notificationManager, Credentials2 credentials) {
        this.notificationManager = notificationManager;
        this.credentials = credentials;
    }

    @Override
    public boolean isEnabled(NotificationType notificationType) {
        // The account name is read on every call, so a change of account is picked up without
        // building a new checker.
        NotificationChannel channel = notificationManager.getNotificationChannel(notificationType.getChannelId(credentials.getAccountName()));
        // A channel that does not exist counts as enabled. Only IMPORTANCE_NONE, the importance of
        // a switched-off channel, makes this return false. For example, a type whose channel was
        // never created reports true.
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
