/*
 * Schedules stored command requests through the Android job scheduler, keeping one pending
 * SCHEDULING job for the earliest task in TaskStore. Each entry point changes the task table and
 * then calls runWhenReady, whose onRun cancels the current job and reads the earliest task on an
 * Rx io thread. rescheduleFromCursor rebuilds the request from that row, mirrors it into JobStore
 * under the same job id and schedules a persisted job with a latency and a deadline. A row that
 * cannot be rebuilt is deleted, and the cycle runs again.
 */
package ru.yandex.blackwolf.service.jobs;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.features.StopTasksSchedulingToggle;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.DiskJobService;
import ru.yandex.blackwolf.service.JobReason;
import ru.yandex.blackwolf.service.JobSchedulingService;
import ru.yandex.blackwolf.service.JobTechEvents;
import ru.yandex.blackwolf.service.jobstore.JobStore;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.blackwolf.utils.IntUtils;

public class JobCommandScheduler
    extends CommandScheduler {

    /**
     * Bounds passed to IntUtils.clamp for the deadline margin in computeBackoff: one minute and
     * one day.
     */
    private final static long MIN_DELAY_MILLIS = TimeUnit.MINUTES.toMillis(1);
    private final static long MAX_DELAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    private final ComponentName serviceComponent;

    private final JobSchedulingService jobScheduler;

    private final CommandRequestBundler bundler;
    private final JobStore jobStore2;

    @Inject
    public JobCommandScheduler(Context context, Clock clock, TaskStore jobStore,
                               CommandRequestBundler bundler, JobSchedulingService scheduler,
                               JobStore jobStore2, AnalyticsAgent agent,
                               StopTasksSchedulingToggle tasksSchedulingToggle) {
        super(context, clock, jobStore, agent, tasksSchedulingToggle);

        this.bundler = bundler;
        this.jobScheduler = scheduler;
        // Every job built here targets DiskJobService.
        this.serviceComponent = new ComponentName(context, DiskJobService.class);
        this.jobStore2 = jobStore2;
    }

    private long millisToSeconds(long millis) {
        return TimeUnit.MILLISECONDS.toSeconds(millis);
    }

    /**
     * Error sink of the Rx chain in onRun; the warning is logged only when DebugFlags.ENABLED is
     * set, and the throwable is then passed to Throwables.rethrowIfFatal.
     */
    private void reportScheduleFailure(Throwable th) {
        if (DebugFlags.ENABLED) {
            AppLog.warning("JobCommandScheduler", "Failed to schedule via job", th);
        }
        Throwables.rethrowIfFatal(th);
    }

    private void rescheduleFromCursor(TaskCursor taskCursor) {
        // The cursor is closed right after reading, so it never outlives this method; a null
        // record means no row was found and nothing is scheduled.
        RequestRecord record = (RequestRecord) taskCursor.readEntity();
        taskCursor.close();

        if (record == null) {
            return;
        }

        CommandRequest request = null;
        // Any exception from loading or restoring is caught, which leaves request null and sends
        // the record to the deletion branch below.
        try {
            Class clazz = bundler.loadClass(record.getTag());
            if (clazz != null) {
                request = restoreRequest(clazz, record);
            }
        } catch (Exception ex) {
            if (DebugFlags.ENABLED) {
                AppLog.error("JobCommandScheduler", "Error restoring request!", ex);
            }
        }

        if (request != null) {
            // Latency until the stored date; a task whose date has already passed gets 0 and may
            // run as soon as the system allows.
            long mills = Math.max(record.getDate() - settings.currentTimeMillis(), 0);
            long deadline = computeBackoff(mills);

            if (DebugFlags.ENABLED) {
                AppLog.verbose("JobCommandScheduler",
                        String.format("Scheduling %s in %d seconds, deadline: %d second",
                                getRequestName(request),
                                millisToSeconds(mills),
                                millisToSeconds(deadline))
                );
            }

            final PersistableBundle extras = new PersistableBundle();
            JobTechEvents.putRequestExtras(request, extras);

            JobInfo job = new JobInfo.Builder(JobReason.SCHEDULING, serviceComponent)
                    .setMinimumLatency(mills)//At least `mills` from now
                    .setOverrideDeadline(deadline)// At most `deadline` from now
                    .setPersisted(true)// Persist in system to restore after reboot
                    .setExtras(extras)
                    .build();

            // The old row for this job id is removed before the new one is written, so JobStore
            // holds one request for SCHEDULING that matches the job about to be scheduled.
            jobStore2.removeJob(JobReason.SCHEDULING);
            jobStore2.putJob(JobReason.SCHEDULING, request);
            jobScheduler.scheduleJob(job);
        } else {
            final String tag = record.getTag();
            if (DebugFlags.ENABLED) {
                AppLog.error("JobCommandScheduler", "remove request: " + tag);
            }
            // An unrestorable task is dropped and runWhenReady repeats the cycle, so the next
            // earliest task is tried until one restores or the table is empty.
            jobStore.deleteByTag(tag);
            runWhenReady();
        }
    }

    /**
     * Deadline is the delay plus delay/24, with the margin passed through IntUtils.clamp using the
     * two bounds. Example: a 2-hour delay (7,200,000 ms) gives a 300,000 ms margin, so the
     * deadline is 7,500,000 ms; a zero delay gives a margin of 0, which the clamp raises to the
     * one-minute floor.
     */
    private long computeBackoff(long millis) {
        return millis + IntUtils.clamp(millis / 24, MIN_DELAY_MILLIS, MAX_DELAY_MILLIS);
    }

    @Override
    public void scheduleRequest(final CommandRequest request) {
        logStart(request);
        // Deletes the stored task named after the request, then lets onRun pick the next earliest
        // task.
        jobStore.deleteByTag(Preconditions2.checkNotNull(getRequestName(request)));
        runWhenReady();
    }

    @Override
    @SuppressLint("RxLeakedSubscription")
    protected void onRun() {
        // Cancelling first means only the job built in rescheduleFromCursor stays pending.
        jobScheduler.cancelJob(JobReason.SCHEDULING);
        // The returned subscription is not kept, so the query cannot be cancelled once it has
        // started.
        rx.Observable.fromCallable((Callable<TaskCursor>) jobStore::queryEarliest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(this::rescheduleFromCursor, this::reportScheduleFailure);
    }

    @Override
    protected void cancelRequest(final CommandRequest request, final long date) {
        logScheduled(request, date);
        // Stores the request with its absolute date, then reschedules so that an earlier date can
        // replace the pending job.
        persistRequest(request, 0, date);
        runWhenReady();
    }

    @Override
    public void unscheduleRequest(final CommandRequest request) {
        logCanceled(request);
        // hasJob deletes every JobStore row of the request's class; its boolean result is ignored
        // here.
        jobStore2.hasJob(request);
        super.deleteStoredRequest(getRequestName(request));
        runWhenReady();
    }

    @Override
    protected void unscheduleRequestAt(CommandRequest request, long at) {
        // Turns the relative offset into an absolute time: an offset of 5000 at current time T
        // stores T + 5000.
        cancelRequest(request, settings.currentTimeMillis() + at);
    }

}
