/*
 * Reports, for each notification type, whether the user has it enabled, as a separate analytics
 * event per type.
 */
package ru.yandex.blackwolf.notifications;

import java.util.Collections;

import javax.inject.Inject;

import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.stats.TechEventsAgent;

public class SendNotificationsAnalyticsCommand implements Command<SendNotificationsAnalyticsCommandRequest> {
    private final NotificationEnabledChecker settings;
    private final TechEventsAgent analytics;

    @Inject
    public SendNotificationsAnalyticsCommand(NotificationEnabledChecker settings, TechEventsAgent analytics) {
        this.settings = settings;
        this.analytics = analytics;
    }

    @Override
    public void execute(SendNotificationsAnalyticsCommandRequest request) {
        // Walks every NotificationType in declaration order, so a newly added type is reported
        // with no change here.
        for (NotificationType type : NotificationType.values()) {
            boolean enabled = settings.isEnabled(type);
            // Each event carries a one-entry map from the type's preference key to "true" or
            // "false"; with three types, one run sends three events named notification_enabled.
            analytics.reportEvent("notification_enabled", Collections.singletonMap(type.getPreferenceKey(), String.valueOf(enabled)));
        }
    }
}
