/*
 * Static helpers that assign a RequestListener and an AnalyticsAgent to the matching fields of a
 * DeleteFeedBlockAction instance, one field per call, with nothing checked or returned.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class DeleteFeedBlockActionInjector {
    public static void injectCommandService(DeleteFeedBlockAction instance, RequestListener commandService) {
        instance.commandService = commandService;
    }

    public static void injectStatsReporter(DeleteFeedBlockAction instance, AnalyticsAgent statsReporter) {
        instance.analyticsAgent = statsReporter;
    }
}
