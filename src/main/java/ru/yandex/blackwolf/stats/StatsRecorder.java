package ru.yandex.blackwolf.stats;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reports each event key once while a screen is shown; reset() when the screen is hidden lets the
 * keys report again.
 */
public class StatsRecorder {
    private final AnalyticsAgent analyticsAgent;
    private final Set<String> recorded = new HashSet<>();

    public StatsRecorder(AnalyticsAgent analyticsAgent) {
        this.analyticsAgent = analyticsAgent;
    }

    public synchronized void record(String key, Map<String, ?> attrs) {
        if (recorded.add(key)) {
            analyticsAgent.trackEvent(key, attrs);
        }
    }

    public synchronized void reset() {
        recorded.clear();
    }
}
