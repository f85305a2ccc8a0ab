/*
 * Assigns the analytics agent that BaseBroadcastReceiver uses when it logs each accepted
 * broadcast.
 */
package ru.yandex.blackwolf.app;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class StatsInjector {

    public static void injectStats(BaseBroadcastReceiver receiver,
            AnalyticsAgent analyticsAgent) {
        receiver.statsReporter = analyticsAgent;
    }
}
