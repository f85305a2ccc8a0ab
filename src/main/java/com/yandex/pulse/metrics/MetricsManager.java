package com.yandex.pulse.metrics;

import android.content.Context;
import android.text.TextUtils;

import com.yandex.pulse.histogram.Histogram;
import com.yandex.pulse.histogram.HistogramRegistry;
import com.yandex.pulse.histogram.HistogramSamples;
import com.yandex.pulse.histogram.ReportSender;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Collects metrics and schedules their upload.
 */
public class MetricsManager {
    /** interval between uploads, short mode. */
    final private static long SHORT_INTERVAL = TimeUnit.MINUTES.toMillis(5);

    /** interval between uploads, long mode. */
    final private static long LONG_INTERVAL = TimeUnit.MINUTES.toMillis(15);

    /** context. */
    private final Context context;
    private final String urlPrefix;
    private final Executor executor;
    private final DataProvider dataProvider;
    private final ReportConfig config;

    /** persistent storage for app data. */
    private PrefStore storage;
    /** detector of the current network type. */
    private NetworkChangeDetector networkDetector;
    /** aggregated network state. */
    private NetworkStateTracker networkTracker;
    /** schedules uploads and holds the storage status. */
    private UploadScheduler uploadManager;
    /** holds the current upload task. */
    private ScheduleController scheduler;
    /** forwards histograms to the current upload task. */
    private ReportSender uploader;
    /** gives out client IDs. */
    private ClientIdHolder clientIdHolder;
    /** periodic timer that triggers uploads. */
    private SessionTimer sessionTimer;
    /** class to access session data. */
    private SessionStats sessionStats;
    /** class to access log data. */
    private LogCleaner logCleaner;
    /** launch counter. */
    private int launchCount;
    private boolean paused;

    public MetricsManager(
            Context context,
            Executor executor,
            ReportConfig config,
            DataProvider dataProvider,
            String urlPrefix) {
        this.context = context;
        this.executor = executor;
        this.config = config;
        this.dataProvider = dataProvider;
        // An empty or null prefix stays empty so no lone dot is added; "api" becomes "api.",
        // "api." is kept as is.
        this.urlPrefix = ensureTrailingDot(urlPrefix);
    }

    private UploadTask newUploadTask(int type) {
        return new UploadTask(context, clientIdHolder.getClientId(), launchCount, type, config, urlPrefix);
    }

    /**
     * Returns "" for null or empty input, otherwise the prefix with exactly one trailing dot
     * appended if it lacked one.
     */
    private static String ensureTrailingDot(String urlPrefix) {
        if (TextUtils.isEmpty(urlPrefix)) {
            return "";
        }
        return urlPrefix.endsWith(".") ? urlPrefix : urlPrefix + '.';
    }

    /**
     * Callback for the report sender; only valid while an upload task exists, which startUpload
     * sets up before reporting histograms.
     */
    private void forwardToSender(Histogram histogram, HistogramSamples samples) {
        assert scheduler.getUploadTask() != null;
        scheduler.getUploadTask().addHistogram(histogram.getName(), samples);
    }

    /** forwards network type changes to the network state tracker. */
    private void onNetworkChanged(int networkType) {
        networkTracker.onConnectionTypeChanged(networkType);
    }

    /**
     * stores the flag; timers are restarted when the flag is cleared after being set.
     */
    private void setPaused(boolean isPausedNow) {
        // Timers are restarted only on the set-to-cleared transition; clearing an already cleared
        // flag leaves them running.
        if (!isPausedNow && paused) {
            stopTimers();
            sessionTimer.schedule();
        }
        this.paused = isPausedNow;
    }

    /** increments launch count and writes it down. */
    private void incrementLaunchCount() {
        // The stored launch count starts at zero when nothing was saved yet, so the first launch
        // records 1.
        Integer version = storage.getData().version;
        launchCount = version != null ? version : 0;
        launchCount++;
        storage.getData().version = launchCount;
        storage.save();
    }

    /**
     * creates a new upload task and hands it the current data.
     */
    private void startUpload() {
        // The task must exist before HistogramRegistry.reportAll, because every reported histogram
        // is forwarded into it.
        assert scheduler.getUploadTask() == null;
        scheduler.setUploadTask(newUploadTask(1));
        scheduler.getUploadTask().setNetworkTracker(networkTracker);

        logCleaner.flush();

        // Histograms are reported after the log cleaner runs and before the status is copied onto
        // the scheduler.
        HistogramRegistry.collectHistograms(uploader);
        scheduler.setStatus(getStatus());
    }

    private StorageStatus getStatus() {
        return uploadManager.getStatus();
    }

    private void stopTimers() {
        sessionTimer.cancel();
        uploadManager.cancel();
    }

    /**
     * timer callback; starts an upload unless one is already pending.
     */
    private void tickSession() {
        // While paused the timer restarts from its reset state instead of uploading.
        if (paused) {
            sessionTimer.reset();
            sessionTimer.schedule();
            return;
        }

        // A new upload starts only when none is pending; after it the manager pauses itself so the
        // next tick does not start another.
        if (!getStatus().hasPendingUpload()) {
            startUpload();
            uploadManager.cancel();
            sessionTimer.schedule();
            setPaused(true);
        } else {
            uploadManager.cancel();
            sessionTimer.schedule();
        }
    }

    /** decides the interval to use before next upload. */
    private long getSyncInterval() {
        // Restricted connections use the 15 minute interval, all others the 5 minute one.
        boolean useLongInterval = NetworkChangeDetector.isCellularType(networkDetector.getConnectionType());
        return useLongInterval ? LONG_INTERVAL : SHORT_INTERVAL;
    }

    private void initOnce() {
        // Guards against a second prepare and start of the log cleaner while the session is
        // already marked active.
        if (sessionStats.isActive()) {
            return;
        }
        sessionStats.setActive(true);

        logCleaner.ignoreNextPause();

        logCleaner.recordResume();
    }

    /**
     * stops all running timers and network notifications.
     */
    public void stop() {
        sessionStats.setActive(false);

        logCleaner.recordPause();

        networkDetector.stopListening();
        stopTimers();
    }

    /**
     * main metrics startup. creates the network listener and all helpers
     * and starts event recording.
     *
     * @param immediateStop if true, stops right after initialization.
     */
    public void start(boolean immediateStop) {
        // The detector must exist before the tracker, which reads the current connection type in
        // its constructor.
        networkDetector = new NetworkChangeDetector(context, this::onNetworkChanged);
        networkTracker = new NetworkStateTracker(networkDetector);

        // Storage is created first because the scheduler, client ID holder, session stats and log
        // cleaner all read from it.
        storage = new PrefStore(context.getFilesDir(), executor);
        uploadManager = new UploadScheduler(dataProvider, storage);
        scheduler = new ScheduleController();

        uploader = new ReportSender(this::forwardToSender);
        // ClientIdHolder depends on preferences storage
        clientIdHolder = new ClientIdHolder(storage);
        sessionTimer = new SessionTimer(this::tickSession, this::getSyncInterval);
        sessionStats = new SessionStats(storage);
        logCleaner = new LogCleaner(storage);

        // secondary initialization methods
        initOnce();

        // Stored upload state is loaded before the launch count is bumped and before refresh, so
        // both see saved data.
        uploadManager.load();
        incrementLaunchCount();

        uploadManager.refresh();

        // start sending reports
        if (immediateStop) {
            stop();
        } else {
            uploadManager.start();
        }
    }

    /**
     * stops network notifications and the timer and stages the current state for upload.
     */
    public void resetState() {
        // Marks the session active again so the staged upload and status are written out as
        // current state.
        sessionStats.setActive(true);
        networkDetector.stopListening();
        sessionTimer.reset();

        uploadManager.start();
        startUpload();
        getStatus().persist();

        // Flushes after persisting the status so the staged upload is on disk before returning.
        storage.flush();
    }

    public void resume() {
        setPaused(false);
    }
}
