package ru.yandex.blackwolf.stats;

import java.util.Map;

public interface TechEventsAgent {

    void logEventWithoutParams(String eventName);

    void logEvent(String eventName, Map<String, Object> params);

    void logSimpleEvent(String eventName);

    void logTimedEvent(String eventName, Map<String, Object> params);

}
