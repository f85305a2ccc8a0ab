/*
 * Times bitmap requests from start to outcome and hands the result to a RequestStatsReporter.
 * start stores a new Stats on the request. Later, one of onDataSourceReady, onFailed or
 * onCancelled takes it back off, records the outcome and elapsed time, and reports it. Taking
 * clears the request's field, so each started request is reported at most once. A callback with no
 * prior start gets the shared empty sentinel, which is never reported. Loads served from the
 * memory cache are not reported. Each step must run on the main thread, which is checked when
 * DebugFlags enables assertions.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.load.DataSource;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.Preconditions2;

public class BitmapRequestTracker {

    /**
     * Sentinel for callbacks on untracked requests. report compares by identity and drops it.
     */
    private static final BitmapRequestTracker.Stats emptyStats = new BitmapRequestTracker.Stats(null);

    private final RequestStatsReporter reporter;

    @Inject
    public BitmapRequestTracker(RequestStatsReporter reporter) {
        this.reporter = reporter;
    }

    private static void assertMainThread() {
        if (DebugFlags.ENABLE_ASSERTIONS && Looper.getMainLooper() != Looper.myLooper()) {
            throw new AssertionError();
        }
    }

    private void report(Stats stats) {
        if (stats == emptyStats) {
            return;
        }
        if (stats.isFromMemoryCache()) {
            return;
        }

        if (DebugFlags.ENABLE_LOGGING) {
            AppLog.verbose("BitmapRequestTracker", "send " + stats.getResultType() + ", " + stats.getElapsedTime() + "ms for " + describe(stats.getRequest()) + " data source = " + stats.getDataSource());
        }

        reporter.reportStats(stats);
    }

    private static Stats findStats(BitmapRequest request) {
        assertMainThread();
        // Taking clears the stats from the request, so a second callback for the same start finds
        // nothing and falls back to the sentinel.
        Stats stats = request.takeStats();
        if (stats != null) {
            return stats;
        }
        if (DebugFlags.ENABLE_LOGGING) {
            AppLog.verbose("BitmapRequestTracker", "not tracked request " + describe(request));
        }
        return emptyStats;
    }

    private static String describe(BitmapRequest request) {
        return request.getType() + "::" + request.getRemotePath();
    }

    public void start(BitmapRequest request) {
        assertMainThread();
        // Restarting the same request object replaces any stats that were not yet reported.
        Stats stats = new Stats(request);
        stats.markStart();
        request.setStats(stats);
        if (DebugFlags.ENABLE_LOGGING) {
            AppLog.verbose("BitmapRequestTracker", "start " + describe(request));
        }
    }

    public void onDataSourceReady(BitmapRequest request, DataSource dataSource) {
        Stats stats = findStats(request);
        stats.setDataSource(dataSource);
        report(stats);
    }

    public void onFailed(BitmapRequest request, Exception e) {
        Stats stats = findStats(request);
        stats.setError(e);
        report(stats);
    }

    public void onCancelled(BitmapRequest request) {
        Stats stats = findStats(request);
        stats.setCancelled();
        report(stats);
    }

    public static class Stats {

        public enum ResultType {
            READY, FAIL, CANCEL
        }

        private final BitmapRequest request;

        private long startTime;
        private long elapsedTime;

        private ResultType resultType;

        private DataSource dataSource;
        /**
         * Stays "NONE" for READY and CANCEL outcomes.
         */
        private String errorMessage = "NONE";

        private boolean reported;

        public Stats(BitmapRequest request) {
            this.request = request;
        }

        public void markStart() {
            // elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes do not
            // affect durations.
            this.startTime = SystemClock.elapsedRealtime();
        }

        private void setResult(ResultType resultType) {
            this.resultType = resultType;
            // Elapsed time is measured at the outcome against markStart. Without markStart the
            // start is 0, and the value becomes the time since boot.
            elapsedTime = SystemClock.elapsedRealtime() - startTime;
        }

        public void setDataSource(DataSource dataSource) {
            this.dataSource = dataSource;
            setResult(ResultType.READY);
        }

        public void setError(Exception e) {
            setResult(ResultType.FAIL);
            if (e != null) {
                String message = e.getMessage();
                String className = e.getClass().getName();
                // Example: an IOException with the message "timeout" gives "java.io.IOException :
                // timeout". A null message leaves just the class name.
                errorMessage = message != null ? className + " : " + message : className;
            } else {
                // A null exception still counts as FAIL.
                errorMessage = "no exception";
            }
        }

        public void setCancelled() {
            setResult(ResultType.CANCEL);
        }

        ResultType getResultType() {
            return Preconditions2.checkNotNull(resultType);
        }

        String getErrorMessage() {
            return errorMessage;
        }

        public long getElapsedTime() {
            return elapsedTime;
        }

        public BitmapRequest getRequest() {
            return request;
        }

        boolean isFromMemoryCache() {
            // Only onDataSourceReady sets the data source, so failed or cancelled loads never
            // count as memory hits.
            return DataSource.MEMORY_CACHE.equals(dataSource);
        }

        public DataSource getDataSource() {
            return dataSource;
        }

        void markReported() {
            reported = true;
        }

        boolean isReported() {
            return reported;
        }
    }
}
