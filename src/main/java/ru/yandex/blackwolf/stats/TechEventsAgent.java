/*
 * Declares four logging methods, with default reportEvent-style aliases that map onto them.
 * AnalyticsAgent supplies logSimpleEvent, and its subclasses supply the other three.
 */
package ru.yandex.blackwolf.stats;

import java.util.HashMap;
import java.util.Map;

public interface TechEventsAgent {

    void logEventWithoutParams(String eventName);

    void logEvent(String eventName, Map<String, Object> params);

    void logSimpleEvent(String eventName);

    void logTimedEvent(String eventName, Map<String, Object> params);

    // The names the callers use for the methods above.

    default void reportEvent(String eventName) {
        logEventWithoutParams(eventName);
    }

    /**
     * Copies into a new HashMap, so maps of any value type pass through and the caller's map is
     * never written.
     */
    default void reportEvent(String eventName, Map<String, ?> params) {
        logEvent(eventName, new HashMap<>(params));
    }

    default void reportEventWithParams(String eventName, Map<String, ?> params) {
        reportEvent(eventName, params);
    }

    default void reportSimpleEvent(String eventName) {
        logSimpleEvent(eventName);
    }
}
