/*
 * Assigns the request listener and analytics agent fields of a NotificationInteractionReceiver
 * during member injection.
 */
package ru.yandex.blackwolf.notifications;

import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class NotificationInteractionReceiver_MembersInjector {
    public static void injectService(NotificationInteractionReceiver instance, RequestListener commandStarter) {
        instance.commandStarter = commandStarter;
    }

    public static void injectStats(NotificationInteractionReceiver instance, AnalyticsAgent analytics) {
        instance.analyticsAgent = analytics;
    }
}
