/*
 * JobScheduler entry point for an informer update. onCreate takes an update handler from the
 * shared updater, but only if that updater is the standalone kind; otherwise it stops itself and
 * keeps no handler. onStartJob reads the force flag from the job extras, reports the update, and
 * hands the work to the handler. The job stays active until the handler's listener reports the
 * result and calls jobFinished.
 */
package ru.yandex.searchlib.informers;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.PersistableBundle;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.BundleUtils;
import ru.yandex.searchlib.util.Log;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class InformerDataUpdateJobService extends JobService {

    private static final String TAG = "[SL:InformerDataUpdateJob]";

    private UpdateHandler updateHandler;

    /**
     * Stores the force flag under "force"; onStartJob reads it back from the job's extras.
     */
    static PersistableBundle createExtras(final boolean force) {
        final PersistableBundle result = new PersistableBundle();
        BundleUtils.putBoolean(result, "force", force);
        return result;
    }

    @Override
    public void onCreate() {
        // Called before super.onCreate so the application sees this component's first use early.
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate();
        final InformersUpdater informersUpdater = SearchLibInternalCommon.getInformersUpdater();
        if (informersUpdater instanceof StandaloneInformersUpdater) {
            updateHandler = ((StandaloneInformersUpdater) informersUpdater).createUpdateHandler(this);
        } else {
            if (Log.isEnabled()) {
                Log.suppressLogging2(TAG, String.format("SearchLibInternalCommon.getInformersUpdater() returns class %s instead of class %s",
                        StandaloneInformersUpdater.class.getSimpleName(),
                        informersUpdater.getClass().getSimpleName()));
            }
            // updateHandler stays null on this path, so any later onStartJob returns false at
            // once.
            stopSelf();
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        SearchLibInternalCommon.logJob("InformerDataUpdateJobService", "onStartJob", params);

        Log.suppressLogging2(TAG, "onStartJob");

        // Returning false tells JobScheduler no work is running for this job.
        if (updateHandler == null) {
            return false;
        }

        final boolean force = BundleUtils.getBoolean(params.getExtras(), "force");
        final InformersUpdateReporter reporter = new InformersUpdateReporter(this, force, true);
        reporter.reportUpdate();

        updateHandler.handleUpdate(force, new InformersUpdateListenerImpl(params, reporter));

        // Returning true keeps the job alive past this method; only
        // InformersUpdateListenerImpl.onFinished ends it.
        return true; // will stop by updateListener
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        Log.suppressLogging2(TAG, "onStopJob");
        // Returning true asks JobScheduler to reschedule the job when the system stops it early.
        return true;
    }

    /**
     * Bridges the update result back to the job: it reports the result, then releases the job.
     */
    class InformersUpdateListenerImpl implements UpdateHandler.InformersUpdateListener {

        final JobParameters jobParameters;
        final InformersUpdateReporter reporter;

        InformersUpdateListenerImpl(final JobParameters jobParameters, final InformersUpdateReporter reporter) {
            this.jobParameters = jobParameters;
            this.reporter = reporter;
        }

        @Override
        public void onFinished(int result) {
            reporter.reportUpdateResult(result);
            // false means the job is not rescheduled after a finished update, whatever the result.
            jobFinished(jobParameters, false);
        }
    }
}
