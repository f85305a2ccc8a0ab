package ru.yandex.blackwolf.asyncbitmap;

/**
 * Receives the timing of each finished bitmap request that BitmapRequestTracker reports.
 */
public interface RequestStatsReporter {
    void reportStats(BitmapRequestTracker.Stats stats);
}
