/*
 * Member-injection helper that writes the given AnalyticsAgent into
 * PushTappedActivity.statsTracker.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class PushTappedActivityInjector {
public static void injectStats(PushTappedActivity provider0, AnalyticsAgent analyticsAgent){provider0.statsTracker = analyticsAgent;    }
}
