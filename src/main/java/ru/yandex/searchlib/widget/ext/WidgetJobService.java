/*
 * Runs widget work as JobScheduler jobs on API 21 and later. scheduleJob turns an intent into a
 * WidgetStartJobAction, whose job id and persistable extras describe the job, and schedules it to
 * run at once. When the job starts, onStartJob rebuilds an intent from the job id and extras and
 * hands it to the WidgetActionHandler with a callback that calls jobFinished. cancelAllJobs
 * cancels the ten WidgetJobIdRegistry ids listed.
 */
package ru.yandex.searchlib.widget.ext;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.JobSchedulerUtils;
import ru.yandex.searchlib.widget.ext.compat.WidgetActionHandler;
import ru.yandex.searchlib.widget.ext.compat.WidgetStartJobAction;
import ru.yandex.searchlib.widget.ext.compat.WidgetStartJobActionHelper;

@TargetApi(21)
public class WidgetJobService extends JobService {

    public static void cancelAllJobs(final Context context) {
        final JobScheduler jobScheduler = getJobScheduler(context);

        // Cancelling an id with no pending job does nothing, so this can be called at any time.
        jobScheduler.cancel(WidgetJobIdRegistry.SECOND_JOB_ID);
        jobScheduler.cancel(WidgetJobIdRegistry.FOURTH_JOB_ID);
        jobScheduler.cancel(WidgetJobIdRegistry.FIRST_JOB_ID);
        jobScheduler.cancel(WidgetJobIdRegistry.SEVENTH_JOB_ID);
        jobScheduler.cancel(WidgetJobIdRegistry.NINTH_JOB_ID);
        jobScheduler.cancel(WidgetJobIdRegistry.SIXTH_JOB_ID);
        jobScheduler.cancel(WidgetJobIdRegistry.TENTH_JOB_ID);
        jobScheduler.cancel(WidgetJobIdRegistry.FIFTH_JOB_ID);
        jobScheduler.cancel(WidgetJobIdRegistry.EIGHTH_JOB_ID);
        jobScheduler.cancel(WidgetJobIdRegistry.THIRD_JOB_ID);
    }

    public static void scheduleJob(final Context context, final Intent intent) {
        final WidgetStartJobAction action = WidgetStartJobActionHelper.createJobAction(intent);
        // An intent that maps to no job action is dropped without scheduling.
        if (action != null) {
            final JobScheduler jobScheduler = getJobScheduler(context);
            final JobInfo.Builder builder = new JobInfo.Builder(action.getJobId(),
                    new ComponentName(context, WidgetJobService.class))
                    .setOverrideDeadline(0);
            final PersistableBundle extras = action.getExtras();
            if (extras != null) {
                builder.setExtras(extras);
            }
            final JobInfo jobInfo = builder.build();
            // Scheduling with an id already pending replaces that job, so repeated requests for
            // the same action collapse into one.
            JobSchedulerUtils.scheduleJob(jobScheduler, jobInfo);
        }
    }

    private static JobScheduler getJobScheduler(final Context context) {
        return (JobScheduler) context.getApplicationContext()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private WidgetActionHandler actionHandler;

    @Override
    public void onCreate() {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate();
        // The handler is created once per service instance and reused for each job.
        this.actionHandler = WidgetActionHandler.create(this);
    }

    @Override
    public boolean onStartJob(final JobParameters parameters) {
        SearchLibInternalCommon.logJob("WidgetJobService", "onStartJob", parameters);
        final PersistableBundle extras = parameters.getExtras();
        // The intent is rebuilt from the job id and extras that scheduleJob stored. A null result
        // means the id or extras map to no known action.
        final Intent intent = WidgetStartJobActionHelper.createIntentForJob(parameters.getJobId(), extras);
        if (intent != null) {
            final Runnable callback = new Runnable() {
                @Override
                public void run() {
                    // false tells the scheduler not to reschedule the finished job.
                    jobFinished(parameters, false);
                }
            };
            // The handler's result is returned to the system. When it is true the job stays active
            // until the callback runs jobFinished.
            return actionHandler.handleAction(this, intent, callback);
        } else {
            // Returning false ends the job at once, with no work started.
            return false;
        }
    }

    @Override
    public boolean onStopJob(final JobParameters parameters) {
        // Returning false means a stopped job is not rescheduled.
        return false;
    }
}
