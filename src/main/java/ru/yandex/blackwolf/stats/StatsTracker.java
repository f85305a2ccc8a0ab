package ru.yandex.blackwolf.stats;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks failures shown to the user as analytics events: the screen or action that showed the
 * failure and the exception's class go with the event.
 */
public class StatsTracker {
    private final AnalyticsAgent analyticsAgent;

    public StatsTracker(AnalyticsAgent analyticsAgent) {
        this.analyticsAgent = analyticsAgent;
    }

    public void trackException(String eventName, Class<?> source, Throwable exception) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source.getSimpleName());
        params.put("exception", exception.getClass().getName());
        analyticsAgent.trackEvent(eventName, params);
    }
}
