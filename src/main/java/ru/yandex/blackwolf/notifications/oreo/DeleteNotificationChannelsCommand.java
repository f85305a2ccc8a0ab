/*
 * Removes the notification channel of every NotificationType for one account. The channel ids are
 * built from each type and the account name. The request carries no data; execute loops over all
 * types and asks NotificationManager to delete each id.
 */
package ru.yandex.blackwolf.notifications.oreo;

import android.app.NotificationManager;

import javax.inject.Inject;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.notifications.NotificationType;
import ru.yandex.blackwolf.service.Command;

public class DeleteNotificationChannelsCommand implements Command<DeleteNotificationChannelsCommandRequest> {

    private final NotificationManager notificationManager;
    private final String accountName;

    @Inject
    public DeleteNotificationChannelsCommand(NotificationManager notificationManager,
                                             Credentials2 credentials) {
        this.notificationManager = notificationManager;
        // The account name is read once, at construction. A command built before an account switch
        // keeps deleting the earlier account's channels.
        accountName = credentials.getAccountName();
    }

    @Override
    public void execute(DeleteNotificationChannelsCommandRequest request) {
        for (NotificationType type : NotificationType.values()) {
            // The id comes from the same getChannelId used by the checker and the recreate
            // command, so the deleted channels are the ones those classes look up and create.
            notificationManager.deleteNotificationChannel(type.getChannelId(accountName));
        }
    }
}
