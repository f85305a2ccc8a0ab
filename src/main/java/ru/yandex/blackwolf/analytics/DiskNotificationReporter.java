/*
 * Sends a "disk_notification" event whose "enabled" value comes from
 * NotificationManagerCompat.areNotificationsEnabled, that is, whether the app may currently show
 * notifications.
 */
package ru.yandex.blackwolf.analytics;

import java.util.Collections;

import javax.inject.Inject;

import ru.yandex.blackwolf.stats.TechEventsAgent;

public class DiskNotificationReporter implements AnalyticsReporter {
    private final androidx.core.app.NotificationManagerCompat notificationManager;

    @Inject
    DiskNotificationReporter(androidx.core.app.NotificationManagerCompat notificationManager) {
        this.notificationManager = notificationManager;
    }

    @Override // ru.yandex.blackwolf.analytics.AnalyticsReporter
    public void report(TechEventsAgent techEventsAgent) {
        // Sent on every call, true or false, so both states appear in the stats.
        techEventsAgent.reportEvent("disk_notification", Collections.singletonMap("enabled", this.notificationManager.areNotificationsEnabled()));
    }
}
