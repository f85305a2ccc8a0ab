/*
 * Sets the action's command service and stats reporter by direct field assignment; each method
 * sets one field, and the two can be called in either order.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class ShowNoSpaceForDirWarningActionInjector {
    public static void injectService(ShowNoSpaceForDirWarningAction action, RequestListener commandService) {
        action.commandService = commandService;
    }

    public static void injectStats(ShowNoSpaceForDirWarningAction action, AnalyticsAgent statsReporter) {
        action.statsReporter = statsReporter;
    }
}
