/*
 * Keeps each scheduled command as a stored row and wakes the device with an alarm for the earliest
 * one. Each public change edits the rows first and then calls runWhenReady; onRun reads the
 * earliest row, rebuilds its request and arms the alarm. cancelRequest stores a request with an
 * absolute date, unscheduleRequestAt turns a delay into that date, and unscheduleRequest cancels
 * the alarm and drops the row.
 */
package ru.yandex.blackwolf.service.commands;

import android.app.AlarmManager;
import android.content.Context;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.features.StopTasksSchedulingToggle;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.jobs.CommandRequestBundler;
import ru.yandex.blackwolf.service.jobs.RequestRecord;
import ru.yandex.blackwolf.service.jobs.TaskCursor;
import ru.yandex.blackwolf.service.jobs.TaskStore;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.Preconditions2;

/**
 * The scheduler before Android N (CoreModule.selectServiceBinder): the same stored tasks as
 * JobCommandScheduler, but the earliest one is started by an alarm that sends its request to
 * DiskService (createPendingIntent).
 */
public class LegacyCommandScheduler extends CommandScheduler {

    private final AlarmManager alarmManager;
    private final CommandRequestBundler bundler;

    @Inject
    public LegacyCommandScheduler(Context context, Clock clock, TaskStore jobStore,
                                  CommandRequestBundler bundler, AlarmManager alarmManager,
                                  AnalyticsAgent agent, StopTasksSchedulingToggle tasksSchedulingToggle) {
        super(context, clock, jobStore, agent, tasksSchedulingToggle);
        this.bundler = bundler;
        this.alarmManager = alarmManager;
    }

    @Override
    public void scheduleRequest(CommandRequest request) {
        logStart(request);
        // Drops any stored row under this request's name before running again; checkNotNull
        // rejects a null name.
        jobStore.deleteByTag(Preconditions2.checkNotNull(getRequestName(request)));
        runWhenReady();
    }

    @Override
    protected void onRun() {
        TaskCursor cursor = jobStore.queryEarliest();
        RequestRecord record = (RequestRecord) cursor.readEntity();
        // readEntity copies the row's values into the record, so the cursor can be closed before
        // they are used.
        cursor.close();
        if (record == null) {
            return;
        }
        CommandRequest request = null;
        try {
            // The tag names the request class; an unknown tag gives null, and the row is then
            // treated as unusable.
            Class clazz = bundler.loadClass(record.getTag());
            if (clazz != null) {
                request = restoreRequest(clazz, record);
            }
        } catch (Exception ex) {
            if (DebugFlags.ENABLED) {
                AppLog.error("LegacyCommandScheduler", "Error restoring request!", ex);
            }
        }
        if (request != null) {
            // RTC_WAKEUP takes wall-clock millis, so the stored date is used as is, and the alarm
            // wakes the device when it fires.
            alarmManager.set(AlarmManager.RTC_WAKEUP, record.getDate(), createPendingIntent(request));
        } else {
            // Deleting the row before running again lets the next earliest row be tried instead of
            // this one again.
            jobStore.deleteByTag(record.getTag());
            runWhenReady();
        }
    }

    @Override
    protected void cancelRequest(CommandRequest request, long date) {
        logScheduled(request, date);
        persistRequest(request, 0, date);
        runWhenReady();
    }

    @Override
    public void unscheduleRequest(CommandRequest request) {
        logCanceled(request);
        alarmManager.cancel(createPendingIntent(request));
        deleteStoredRequest(getRequestName(request));
        runWhenReady();
    }

    @Override
    protected void unscheduleRequestAt(CommandRequest request, long at) {
        // Example: at 5000 with the clock at 1,000,000 stores the request for 1,005,000.
        cancelRequest(request, settings.currentTimeMillis() + at);
    }
}
