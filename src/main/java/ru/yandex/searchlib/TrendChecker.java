package ru.yandex.searchlib;

import ru.yandex.searchlib.informers.trend.TrendData;

/**
 * Decides whether a trend can be shown.
 */
public interface TrendChecker {
    boolean isAvailable();

    boolean isRecent(TrendData trendData);

    boolean hasEmptyText(TrendData trendData);
}
