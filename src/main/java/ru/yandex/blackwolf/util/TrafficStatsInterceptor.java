package ru.yandex.blackwolf.util;

import android.net.TrafficStats;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Tags the sockets of the app's HTTP calls for TrafficStats, so their traffic is counted under
 * the app's own tag, as RemoteConstants tags its threads. The analytics agent comes with it
 * from the DI graph; nothing here reports to it.
 */
public class TrafficStatsInterceptor implements Interceptor {
    private static final int THREAD_STATS_TAG = 1;

    private final AnalyticsAgent analyticsAgent;

    public TrafficStatsInterceptor(AnalyticsAgent analyticsAgent) {
        this.analyticsAgent = analyticsAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        int previousTag = TrafficStats.getThreadStatsTag();
        TrafficStats.setThreadStatsTag(THREAD_STATS_TAG);
        try {
            return chain.proceed(chain.request());
        } finally {
            TrafficStats.setThreadStatsTag(previousTag);
        }
    }
}
