/*
 * Sets the command service, event bus and analytics agent on a ChangeCachePartitionAction by
 * writing its fields directly.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class ChangeCachePartitionAction_MembersInjector {
    public static void injectCommandService(ChangeCachePartitionAction instance, RequestListener commandService) {
        instance.commandService = commandService;
    }

    public static void injectEventBus(ChangeCachePartitionAction instance, EventRegistrar eventBus) {
        instance.eventBus = eventBus;
    }

    /**
     * The parameter is stored in the analyticsAgent field, whatever the method is called.
     */
    public static void injectStats(ChangeCachePartitionAction instance, AnalyticsAgent statsTracker) {
        instance.analyticsAgent = statsTracker;
    }
}
