/*
 * Starter built on JobScheduler. A request for this app becomes a job for NotificationJobService
 * under the fixed JOB_ID, with Params converted to a PersistableBundle and a zero deadline. A
 * request for another package becomes an explicit broadcast to that package's
 * NotificationStartBroadcastReceiver or, if none resolves, a direct service start through
 * NotificationStarterApi15. cancel removes only the scheduled job.
 */
package ru.yandex.searchlib.notification;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.PersistableBundle;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Locale;

import ru.yandex.searchlib.JobIdRegistry;
import ru.yandex.searchlib.util.JobSchedulerUtils;
import ru.yandex.searchlib.util.Log;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class NotificationStarterApi21 implements NotificationStarter {

    /**
     * A single fixed id means scheduling again replaces any pending job with that id, and cancel
     * removes it.
     */
    private static final int JOB_ID = JobIdRegistry.NOTIFICATION_JOB_ID;

    @Override
    public final String getName() {
        return "job_service";
    }

    @Override
    public final void cancel(@NonNull Context context) {
        Log.i("[SL:NotifStarterApi21]", "Cancel notification");
        try {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Only the local job is cancelled; requests already sent to other packages are not
            // affected. A failing getSystemService or cancel is caught and logged.
            scheduler.cancel(JOB_ID);
        } catch (Exception e) {
            Log.e("[SL:NotifStarterApi21]", "", e);
        }
    }

    @Override
    public final void start(@NonNull Context context, @NonNull Params params) {
        boolean useBroadcastWorkaround = (params.packageName != null)
                && !params.packageName.equals(context.getPackageName());
        if (useBroadcastWorkaround) {
            Log.i("[SL:NotifStarterApi21]", "Start notification update in another application");
            Intent intent = NotificationStartBroadcastReceiver.createBroadcastIntent(context, params);
            // With flags 0, this checks whether the other package declares a matching receiver; an
            // empty list selects the service fallback.
            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (!resolveInfoList.isEmpty()) {
                context.sendBroadcast(intent);
            } else {
                try {
                    NotificationStarter starter = new NotificationStarterApi15();
                    // The fallback targets NotificationService with the other package name in the
                    // intent built by createStartIntent.
                    starter.start(context, params);
                } catch (Exception e) {
                    if (Log.isEnabled()) {
                        Log.e("[SL:NotifStarterApi21]",
                                String.format(Locale.US,
                                        "startService(%s) failed!",
                                        intent.getComponent().flattenToString()),
                                e);
                    }
                }
            }
        } else {
            Log.i("[SL:NotifStarterApi21]", "Start notification update immediately");
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            PersistableBundle extras = NotificationJobService.toBundle(params);
            // An override deadline of 0 lets the job run as soon as the scheduler can, without
            // waiting for other constraints.
            JobSchedulerUtils.scheduleJob(scheduler, new JobInfo.Builder(JOB_ID,
                    new ComponentName(context, NotificationJobService.class))
                    .setExtras(extras)
                    .setOverrideDeadline(0L)
                    .build());
        }
    }

}
