/*
 * Holds the page id, category id and path that stay the same across sessions. It combines them
 * with the per-session request id, uuid, device id, region and previous query to create a new
 * SuggestSessionStatistics on each call.
 */
package com.yandex.suggest.statistics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StatisticsSessionFactory {
    private final int pageId;
    private final int categoryId;
    private final String path;

    public StatisticsSessionFactory(int pageId, int categoryId, @NonNull String path) {
        this.pageId = pageId;
        this.categoryId = categoryId;
        this.path = path;
    }

    @NonNull
    public SuggestSessionStatistics createSession(@NonNull String requestId, @Nullable String uuid, @Nullable String deviceId,
                                                  int region, final String prevQuery) {
        // Each call returns a fresh session whose startTime is the moment of this call.
        return new SuggestSessionStatistics(pageId, categoryId, path, requestId, uuid, deviceId, region, prevQuery);
    }
}
