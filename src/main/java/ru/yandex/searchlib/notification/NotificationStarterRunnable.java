/*
 * Background decision step behind every notification start request. It stops the bar when
 * standalone search is disabled and otherwise applies a 15-minute throttle. It then branches on
 * the clid manager state: stop, or start on the UI thread through the configured
 * NotificationStarter, or stop and wait for readiness through a listener that re-enters
 * startNotification. All stops go through NotificationStarterHelper.stopNotification.
 */
package ru.yandex.searchlib.notification;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.common.clid.ClidService;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.preferences.LocalPreferences;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.Utils;

final class NotificationStarterRunnable implements Runnable {

    /**
     * nextRunTime holds the earliest next run and is shared by all instances
     * without synchronization.
     */
    private static final long UPDATE_INTERVAL = TimeUnit.MINUTES.toMillis(15);
    private static long nextRunTime;

    /**
     * The application context is kept because the runnable outlives its caller on the executor.
     */
    final Context appContext;

    private final boolean checkThrottle;
    final NotificationStarter.Params params;
    private final ClidManager clidManager;
    private final ShowBarChecker showBarChecker;

    NotificationStarterRunnable(final Context context,
                                final NotificationStarter.Params params,
                                final ClidManager clidManager,
                                final ShowBarChecker showBarChecker,
                                final boolean checkThrottle) {
        this.appContext = context.getApplicationContext();
        this.params = params;
        this.clidManager = clidManager;
        this.showBarChecker = showBarChecker;
        this.checkThrottle = checkThrottle;
    }

    @Override
    public final void run() {
        try {
            // Checked before the throttle, so a disabled bar is stopped even inside the throttle
            // window.
            if (!SearchLibInternalCommon.isStandaloneSearchEnabled()) {
                Log.e("[SL:NotificationStarterRunnable]", "Bar is totally disabled. Stop notification");
                NotificationStarterHelper.stopNotification(appContext);
                return;
            }

            final String myPackageName = appContext.getPackageName();
            if (Log.isEnabled()) {
                Log.i("[SL:NotificationStarterRunnable]", myPackageName + " MAYBE START NOTIFICATION");
            }

            final long currentTime = System.currentTimeMillis();
            final boolean actuallyUpdatePreferences;
            // nextRunTime starts at 0, so the first call runs. A run at time T sets T+15min; a
            // throttled call at T+5min then returns without doing anything, while an unthrottled
            // call at T+5min runs and moves the mark to T+20min.
            if (checkThrottle && currentTime < nextRunTime) {
                actuallyUpdatePreferences = false;
            } else {
                nextRunTime = currentTime + UPDATE_INTERVAL;
                actuallyUpdatePreferences = true;
            }

            if (!actuallyUpdatePreferences) {
                if (Log.isEnabled()) {
                    Log.i("[SL:NotificationStarterRunnable]", myPackageName + " MAYBE START NOTIFICATION: UPDATE_TIME hasn't passed yet");
                }
                return;
            }

            // Per the logs, -1 means database errors, 1 means ready and 0 means not ready; any
            // other value does nothing.
            switch (clidManager.getClidState()) {
                case -1:
                    if (Log.isEnabled()) {
                        Log.i("[SL:NotificationStarterRunnable]", myPackageName + " has errors in database, will not show bar");
                    }
                    NotificationStarterHelper.stopNotification(appContext);
                    break;
                case 1:
                    if (Log.isEnabled()) {
                        Log.i("[SL:NotificationStarterRunnable]", myPackageName + " MAYBE START NOTIFICATION: CLID MANAGER IS READY");
                    }

                    // Any clidable package found stops the bar instead of showing it.
                    if (NotificationStarterHelper.hasClidablePackages(appContext)) {
                        if (Log.isEnabled()) {
                            Log.i("[SL:NotificationStarterRunnable]", myPackageName + " has old clidable packages, will not show bar");
                        }
                        NotificationStarterHelper.stopNotification(appContext);
                    } else {
                        final LocalPreferences localPreferences = SearchLibInternalCommon
                                .getLocalPreferencesHelper().getMigratedPreferences();
                        // The reset happens once, then the flag is cleared so later runs skip it.
                        if (localPreferences.isFirstTimeNotificationSync()) {
                            SearchLibInternalCommon.resetPreferences();
                            localPreferences.setFirstTimeNotificationSync(false);
                        }

                        if (showBarChecker.shouldShowBar(myPackageName)) {
                            if (Log.isEnabled()) {
                                Log.i("[SL:NotificationStarterRunnable]", myPackageName + " MAYBE START NOTIFICATION: START NOTIFICATION");
                            }
                            // The starter is called on the UI thread, not on the executor thread.
                            Utils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SearchLibInternalCommon.getNotificationStarter().start(appContext, params);
                                }
                            });
                        } else {
                            if (Log.isEnabled()) {
                                Log.i("[SL:NotificationStarterRunnable]", myPackageName + " MAYBE START NOTIFICATION: EXIT 1");
                            }
                            NotificationStarterHelper.stopNotification(appContext);
                        }
                    }
                    break;
                case 0:
                    if (Log.isEnabled()) {
                        Log.i("[SL:NotificationStarterRunnable]", myPackageName + " MAYBE START NOTIFICATION: CLID MANAGER IS NOT READY");
                    }
                    // The bar stays stopped while waiting; the listener is registered before the
                    // clid update starts, and when ready it restarts with the same params.
                    NotificationStarterHelper.stopNotification(appContext);
                    clidManager.addReadyStateListener(new ClidManagerReadyStateListener(appContext, params));
                    ClidService.startUpdate(appContext.getApplicationContext());
                    break;
                default:
                    break;
            }
        } catch (InterruptedException e) {
            // An InterruptedException from the calls above ends the run after being logged.
            SearchLibInternalCommon.logException(e);
        }
    }

    /**
     * One-shot listener: it unregisters itself before restarting, so a later ready state does not
     * trigger it again. It restarts without throttle and with the original Params, which sends the
     * request back through the state switch.
     */
    static final class ClidManagerReadyStateListener implements ClidManager.OnReadyStateListener {

        private final Context context;

        private final NotificationStarter.Params params;

        ClidManagerReadyStateListener(final Context context, final NotificationStarter.Params params) {
            this.context = context;
            this.params = params;
        }

        @Override
        public final void onReadyState() {
            SearchLibInternalCommon.getClidManager().removeReadyStateListener(this);
            NotificationStarterHelper.startNotification(context, params, false);
        }

    }

}
