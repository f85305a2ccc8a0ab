/*
 * Sends two analytics events for one informers update, a start event and an outcome event, through
 * the metrica logger fetched at construction. The constructor captures network connectivity, the
 * app standby bucket and a random request id. Both events therefore carry the same context and can
 * be paired by that id. reportUpdate sends the start event and reportUpdateResult the outcome, but
 * nothing in the class enforces that order.
 */
package ru.yandex.searchlib.informers;

import android.content.Context;

import java.util.UUID;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.util.DeviceUtils;
import ru.yandex.searchlib.util.NetworkUtil;

/**
 * A simple class that reports about informers update to the metrica logger.
 */
class InformersUpdateReporter {
    private MetricaLogger metricaLogger;
    private String requestId;
    private String standbyBucket;
    private boolean isForced;
    private boolean isNetworkAvailable;
    private boolean isBackground;

    InformersUpdateReporter(final Context context, final boolean isForced, final boolean isBackground) {
        this.isBackground = isBackground;
        this.isForced = isForced;
        this.metricaLogger = SearchLibInternalCommon.getMetricaLogger();
        this.isNetworkAvailable = NetworkUtil.isConnected(context);
        // The app standby bucket name is passed as the last argument to both reports.
        this.standbyBucket = DeviceUtils.getAppStandbyBucketName(context);
        // A new UUID is made per instance, so every event sent from one reporter shares this id,
        // and separate reporters never do.
        this.requestId = UUID.randomUUID().toString();
    }

    final void reportUpdate() {
        this.metricaLogger.reportInformersUpdateStarted(
                this.requestId,
                this.isBackground,
                this.isForced,
                this.isNetworkAvailable,
                this.standbyBucket);
    }

    final void reportUpdateResult(final int result) {
        this.metricaLogger.reportInformersUpdated(
                this.requestId,
                this.isBackground,
                this.isForced,
                this.isNetworkAvailable,
                this.standbyBucket,
                resultName(result));
    }

    /**
     * Maps the numeric update result to an event name, for example 2 gives "delayed". Any value
     * outside 0 to 5, such as -1 or 6, gives "unknown" instead of throwing.
     */
    private static String resultName(final int result) {
        switch (result) {
            case 0:
                return "retrieved";
            case 1:
                return "from_cache";
            case 2:
                return "delayed";
            case 3:
                return "add_to_queue";
            case 4:
                return "failed";
            case 5:
                return "skipped";
            default:
                return "unknown";
        }
    }
}
