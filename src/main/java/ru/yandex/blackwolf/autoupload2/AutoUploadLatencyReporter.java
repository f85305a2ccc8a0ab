package ru.yandex.blackwolf.autoupload2;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.crash.CrashReporter;

/**
 * Reports automatic uploads that arrive late, and may flag background-work restriction based on
 * times stored in prefs.
 */
@Singleton
public class AutoUploadLatencyReporter {
    private static final long REPORT_INTERVAL_MS = TimeUnit.DAYS.toMillis(1);
    /**
     * Uploads that arrive more than 2 minutes after the file was created are reported as late.
     */
    private static final long LATE_THRESHOLD_MS = TimeUnit.MINUTES.toMillis(2);

    private final SharedPreferences prefs;
    private final Clock clock;
    private final CrashReporter errorReporter;
    private final TechEventsAgent statsReporter;

    @Inject
    public AutoUploadLatencyReporter(SharedPreferences prefs, Clock clock, CrashReporter errorReporter, TechEventsAgent statsReporter) {
        this.prefs = prefs;
        this.clock = clock;
        this.errorReporter = errorReporter;
        this.statsReporter = statsReporter;
    }

    private void saveTimestamp(String key) {
        this.prefs.edit().putLong(key, this.clock.currentTimeMillis()).apply();
    }

    private void markEnabledIfNeeded() {
        if (getEnabledTime() == 0) {
            markAutoUploadEnabled();
        }
    }

    private boolean wasReportedRecently() {
        // Despite its name, this returns true when a full day has passed since the last stored
        // time. A missing key counts as 0, so it is true.
        return isIntervalElapsed(this.prefs.getLong("last_reported_autoupload_time", 0));
    }

    private boolean isReportDue(long fileCreationDate) {
        return isIntervalElapsed(fileCreationDate);
    }

    private long getEnabledTime() {
        return this.prefs.getLong("autoupload_enabled_time", 0);
    }

    private boolean isIntervalElapsed(long timestampMillis) {
        return this.clock.currentTimeMillis() - timestampMillis >= REPORT_INTERVAL_MS;
    }

    private boolean isAfterEnabled(long fileCreationDate) {
        // Files created before autoupload was enabled are never reported. If no enable time is
        // stored, 0 lets every file pass.
        return fileCreationDate >= getEnabledTime();
    }

    public void markAutoUploadEnabled() {
        saveTimestamp("autoupload_enabled_time");
    }

    public void reportLateUpload(long creationDate) {
        long uploadDate = this.clock.currentTimeMillis();
        long deltaMs = uploadDate - creationDate;
        if (isAfterEnabled(creationDate) && deltaMs > LATE_THRESHOLD_MS) {
            Map<String, Object> params = new HashMap<>(2);
            params.put("file_creation_date", creationDate);
            params.put("delta_time", deltaMs);
            this.statsReporter.reportEvent("autouploaded_too_late", params);
        }
    }

    public void checkBackgroundRestriction(long fileCreationDate) {
        // Stores an enable time on first use, so later checks have a baseline.
        markEnabledIfNeeded();
        // Reports at most about once a day, and only for files that are at least a day old.
        if (isAfterEnabled(fileCreationDate) && wasReportedRecently() && isReportDue(fileCreationDate)) {
            this.errorReporter.report("background_work_restricted_error", null, "background_work_restricted");
        }
        // The timestamp is refreshed on every call, whether or not a report was sent.
        saveTimestamp("last_reported_autoupload_time");
    }
}
