/*
 * Static setters that fill three QueryDiskItemsAction fields by direct assignment. The
 * EventRegistrar passed as mediaRepository is stored in eventSource, and the RequestListener in
 * commandStarter. Each setter touches only its own field.
 */
package ru.yandex.blackwolf.gallery.actions;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class QueryDiskItemsMembersInjector {

    public static void injectStatsTracker(QueryDiskItemsAction instance, AnalyticsAgent analyticsAgent) {
        instance.analyticsAgent = analyticsAgent;
    }

    public static void injectMediaRepository(QueryDiskItemsAction instance, EventRegistrar mediaRepository) {
        instance.eventSource = mediaRepository;
    }

    public static void injectContentService(QueryDiskItemsAction instance, RequestListener contentService) {
        instance.commandStarter = contentService;
    }

}
