package ru.yandex.blackwolf;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Points AnalyticsAgent.getInstance at the app's agent: the no-op agent while the application is
 * being built, the real one once the process has made it.
 */
final class AnalyticsInit {
    private AnalyticsInit() {
    }

    static void init() {
        AnalyticsAgent.setFactory(context -> AnalyticsAgent.NO_OP);
    }

    static void init(AnalyticsAgent agent) {
        AnalyticsAgent.setFactory(context -> agent);
    }
}
