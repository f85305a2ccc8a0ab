/*
 * IntentService entry point for informer updates started by the alarm-based scheduler. onCreate
 * takes an update handler from the shared updater, but only if that updater is the standalone
 * kind; otherwise it stops itself. Each intent with the update action reports the update and
 * passes its force flag to the handler, whose listener reports the result.
 */
package ru.yandex.searchlib.informers;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.Log;

public class InformerDataUpdateService extends IntentService {

    private static final String TAG = "[SL:InformerDataUpdateService]";

    private UpdateHandler updateHandler;

    public InformerDataUpdateService() {
        super(InformerDataUpdateService.class.getSimpleName());
    }

    /**
     * Builds the intent carrying the update action and force flag; onHandleIntent accepts only
     * this action.
     */
    static Intent createIntent(final Context context, final boolean force) {
        return new Intent(context, InformerDataUpdateService.class)
                .setAction("ru.yandex.searchlib.informers.UPDATE_INFORMERS")
                .putExtra("force", force);
    }

    @Override
    public void onCreate() {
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
            // With no handler, any intent still delivered is ignored in onHandleIntent.
            stopSelf();
        }
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        SearchLibInternalCommon.logIntent("InformerDataUpdateService", "onHandleIntent", intent);
        // A null intent or a missing handler ends handling with nothing reported.
        if (intent == null || updateHandler == null) {
            return;
        }

        if ("ru.yandex.searchlib.informers.UPDATE_INFORMERS".equals(intent.getAction())) {
            final boolean force = intent.getBooleanExtra("force", false);
            final InformersUpdateReporter reporter = new InformersUpdateReporter(this, force, false);
            reporter.reportUpdate();
            // Unlike the job service, there is no job to release, so the listener only reports the
            // result.
            updateHandler.handleUpdate(force, new UpdateHandler.InformersUpdateListener() {
                @Override
                public void onFinished(final int result) {
                    reporter.reportUpdateResult(result);
                }
            });
        }
    }
}
