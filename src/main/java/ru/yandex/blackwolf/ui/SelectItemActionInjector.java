/*
 * Assigns the analytics agent straight into SelectItemAction's package-visible statsTracker field.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class SelectItemActionInjector {
    public static void injectStatsTracker(SelectItemAction selectItemAction, AnalyticsAgent analyticsAgent) {
        selectItemAction.statsTracker = analyticsAgent;
    }
}
