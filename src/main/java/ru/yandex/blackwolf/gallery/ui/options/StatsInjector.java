package ru.yandex.blackwolf.gallery.ui.options;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Member-injection helper that assigns the analytics agent to a BaseGalleryOption's field.
 */
public final class StatsInjector {

    public static void setStats(BaseGalleryOption option, AnalyticsAgent agent) {
        option.analyticsAgent = agent;
    }
}
