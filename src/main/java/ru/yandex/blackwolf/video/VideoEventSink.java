/*
 * Sink for named video events, one string per event, implemented by StatsReporterImpl.
 */
package ru.yandex.blackwolf.video;

public interface VideoEventSink {
    void trackEvent(String type);
}
