package ru.yandex.searchlib;

import ru.yandex.searchlib.informers.trend.TrendData;

/**
 * Decides whether a trend can be shown.
 */
public interface TrendChecker {
    /** Always available; a trend passes when it is recent and has text. */
    TrendChecker DEFAULT = new BaseTrendChecker() {
        @Override
        public boolean isAvailable() {
            return true;
        }
    };

    boolean isAvailable();

    boolean isRecent(TrendData trendData);

    boolean hasEmptyText(TrendData trendData);
}
