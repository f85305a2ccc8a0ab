/*
 * JobScheduler-based update scheduler that runs InformerDataUpdateJobService. It uses two fixed
 * job ids: one for timed or immediate updates, and one that waits for any network when there is
 * none while scheduling. cancel removes both, but isScheduled checks only the timed job.
 */
package ru.yandex.searchlib.informers;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import java.util.Locale;

import ru.yandex.searchlib.JobIdRegistry;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.JobSchedulerUtils;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.NetworkUtil;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class InformerDataUpdateSchedulerApi21 implements InformerDataUpdateScheduler {

    private static final String TAG = "[SL:InformerDataUpdateSchedulerApi21]";

    /**
     * Used for both immediate and delayed jobs, so each schedule replaces the pending job with
     * this id.
     */
    private static final int updateJobId = JobIdRegistry.INFORMERS_UPDATE;
    /**
     * Used only for the job that waits for connectivity, added when scheduleDelayed finds no
     * network.
     */
    private static final int networkJobId = JobIdRegistry.INFORMERS_UPDATE_WITH_NETWORK;

    /**
     * Puts the force flag into the job extras through InformerDataUpdateJobService.createExtras.
     */
    private static JobInfo.Builder createJobBuilder(final Context context, final boolean force, final int jobId) {
        final PersistableBundle extras = InformerDataUpdateJobService.createExtras(force);
        return new JobInfo.Builder(
                jobId,
                new ComponentName(context, InformerDataUpdateJobService.class)
        ).setExtras(extras);
    }

    private static JobInfo.Builder createDefaultJobBuilder(final Context context, final boolean force) {
        return createJobBuilder(context, force, updateJobId);
    }

    @Override
    public final void cancel(Context context) {
        Log.suppressLogging2(TAG, "Cancel scheduled updateInformers");
        final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(updateJobId);
        jobScheduler.cancel(networkJobId);
    }

    @Override
    public final void schedule(final Context context, final boolean force) {
        Log.suppressLogging2(TAG, "Run updateInformers immediately");
        // A deadline of 0 makes the job due at once.
        JobSchedulerUtils.scheduleJob(
                (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE),
                createDefaultJobBuilder(context, force).setOverrideDeadline(0).build()
        );
    }

    @Override
    public final void scheduleDelayed(final Context context, final boolean force,
                                      final long delayMillis) {
        final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The time machine maps the requested delay to the delay actually used, and that value
        // sets both latency bounds.
        final long realDelayMillis = SearchLibInternalCommon.getTimeMachine().getRealDelay(delayMillis);

        // force is always false here, whatever the caller passed, and setting the minimum latency
        // equal to the deadline pins the run to that moment.
        final JobInfo.Builder jobBuilder = createDefaultJobBuilder(context, false)
                .setMinimumLatency(realDelayMillis)
                .setOverrideDeadline(realDelayMillis);

        if (Log.isEnabled()) {
            Log.suppressLogging2(TAG, String.format(Locale.US, "Schedule updateInformers after %d delay (%d real delay)",
                    delayMillis, realDelayMillis));
        }

        if (!JobSchedulerUtils.scheduleJob(jobScheduler, jobBuilder.build())) {
            SearchLibInternalCommon.getMetricaLogger().reportInformersUpdateScheduleFailed("failed_schedule_job");
            Log.suppressLogging3(TAG, "Failed schedule job for informers update without network");
        }

        // Without a network, an extra job waits for any network to become available
        if (NetworkUtil.getNetworkType(context) == 0) {
            SearchLibInternalCommon.getLocalPreferencesHelper().getMigratedPreferences().getInformersDataPreferences().setDataInvalid(true);
            // This job runs when any network connects, separate from the timed job; whichever runs
            // first starts an update.
            final JobInfo.Builder networkJobBuilder = createJobBuilder(context, false, networkJobId);
            if (!JobSchedulerUtils.scheduleJob(jobScheduler, networkJobBuilder
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setBackoffCriteria(JobInfo.DEFAULT_INITIAL_BACKOFF_MILLIS, 0)
                    .build()
                ))
            {
                SearchLibInternalCommon.getMetricaLogger().reportInformersUpdateScheduleFailed("failed_schedule_job_with_network");
                Log.suppressLogging3(TAG, "Failed schedule job for informers update with network");
            }
        }
    }

    @Override
    public final boolean isScheduled(final Context context) {
        final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Only the timed job is checked; a pending network-wait job alone still gives false.
        return JobSchedulerUtils.isJobPending(jobScheduler, updateJobId);
    }
}
