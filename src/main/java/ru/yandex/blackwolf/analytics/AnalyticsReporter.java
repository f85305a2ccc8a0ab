/*
 * One analytics source that writes its events into the agent it is given.
 */
package ru.yandex.blackwolf.analytics;

import ru.yandex.blackwolf.stats.TechEventsAgent;

public interface AnalyticsReporter {
    void report(TechEventsAgent techEventsAgent);
}
