/*
 * Static setters that store the given analytics agent and activity tracker into a base activity's
 * injected fields.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class BaseActivityInjector {

    public static void setStatsTracker(BaseActionBarActivity base, AnalyticsAgent obj) {
        base.statsTracker = obj;
    }

    public static void setLifecycleTracker(BaseActionBarActivity base, ActivityTracker obj) {
        base.lifecycleTracker = obj;
    }
}
