/*
 * Shared trend checks for TrendChecker implementations: recency by TTL against a twelve-hour
 * limit, and emptiness of the trend query.
 */
package ru.yandex.searchlib;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import ru.yandex.searchlib.informers.trend.TrendData;

public abstract class BaseTrendChecker implements TrendChecker {

    private static final long MAX_TREND_AGE_SECONDS = TimeUnit.HOURS.toSeconds(12);

    @Override
    public boolean isRecent(TrendData trendData) {
        // The comparison is strict, so a TTL of exactly 43200 seconds is not recent.
        return trendData.getTtl() < MAX_TREND_AGE_SECONDS;
    }

    @Override
    public boolean hasEmptyText(TrendData trendData) {
        return TextUtils.isEmpty(trendData.getQuery());
    }
}
