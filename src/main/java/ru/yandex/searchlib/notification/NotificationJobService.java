/*
 * Runs a notification update as a JobScheduler job. toBundle() packs the flags from
 * NotificationStarter.Params into the job's PersistableBundle. onStartJob() reads them back and
 * runs NotificationController.update() on the background executor. The extra keys read here must
 * match the ones toBundle() writes.
 */
package ru.yandex.searchlib.notification;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.PersistableBundle;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.BundleUtils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class NotificationJobService extends JobService {
    /* package */ NotificationController controller;

    static PersistableBundle toBundle(final NotificationStarter.Params params) {
        final PersistableBundle bundle = new PersistableBundle();
        BundleUtils.putBoolean(bundle, "update_preferences", params.updatePreferences);
        BundleUtils.putBoolean(bundle, "force_update_notification", params.forceUpdateNotification);
        return bundle;
    }

    @Override
    public void onCreate() {
        DiskApplication.tryMarkFirstComponentUse(this);

        super.onCreate();
        // The controller is created once per service instance and reused by each job that instance
        // runs.
        controller = new NotificationController();
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        SearchLibInternalCommon.logJob("NotificationJobService", "onStartJob", params);
        final PersistableBundle extras = params.getExtras();
        final boolean updatePreferences =
            BundleUtils.getBoolean(extras, "update_preferences");
        final boolean forceUpdateNotification =
            BundleUtils.getBoolean(extras, "force_update_notification");

        SearchLibInternalCommon.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                controller.update(NotificationJobService.this, updatePreferences, forceUpdateNotification);
                // jobFinished is called with reschedule set to false once update() returns, so the
                // scheduler does not retry the job.
                jobFinished(params, false);
            }
        });
        // Returning true tells JobScheduler that the work continues on another thread until
        // jobFinished() is called.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        // Returning false means a stopped job is not rescheduled. The runnable already handed to
        // the executor is not cancelled here.
        return false;
    }
}
