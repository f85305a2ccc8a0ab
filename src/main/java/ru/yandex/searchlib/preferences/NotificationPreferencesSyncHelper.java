/*
 * Runs a one-time reset of notification preferences, gated by the first-time sync flag in
 * LocalPreferences, and then calls the listener. The flag is checked on the caller thread and
 * again on the background executor. If the clid manager's state is not 1, the method either
 * re-enters itself from a ready-state listener or, when standalone search is disabled, calls the
 * listener without resetting, which leaves the flag set.
 */
package ru.yandex.searchlib.preferences;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.Log;

public final class NotificationPreferencesSyncHelper {

    /**
     * Waits until the clid manager is ready and updates notification preferences once
     * @param listener is called on complete
     */
    public static void syncNotificationPreferences(final ClidManager clidManager, final SyncListener listener) {
        // Goes through getMigratedPreferences so the migration has run before the sync flag is
        // read.
        final LocalPreferences preferences = SearchLibInternalCommon.getLocalPreferencesHelper().getMigratedPreferences();

        String logTag = "[SL:NotificationPreferencesSyncHelper]";

        if (preferences.isFirstTimeNotificationSync()) {
            Log.suppressLogging2(logTag, "Start to update notification preferences.");
            SearchLibInternalCommon.getBackgroundExecutor().execute((new Runnable() {
                @Override
                public void run() {
                    // Checked again on the executor thread because another queued run may have
                    // completed the sync and cleared the flag in the meantime.
                    if (preferences.isFirstTimeNotificationSync()) {
                        try {
                            if (clidManager.getClidState() != 1) {
                                Log.suppressLogging2(logTag, "Clid manager is not ready. Postpone sync");
                                if (SearchLibInternalCommon.isStandaloneSearchEnabled()) {
                                    clidManager.addReadyStateListener(new ClidManager.OnReadyStateListener() {
                                        @Override
                                        public void onReadyState() {
                                            // Removes itself first so it fires only once, then
                                            // re-enters the whole method, which checks the flag
                                            // again.
                                            clidManager.removeReadyStateListener(this);
                                            syncNotificationPreferences(clidManager, listener);
                                        }
                                    });
                                } else {
                                    Log.suppressLogging2(logTag,
                                            "Bar is not activated. Clid Manager will not sync, so we launch callback");
                                    // The flag stays true here, so a later call will try the sync
                                    // again.
                                    listener.onComplete();
                                }
                                return;
                            }
                        } catch (InterruptedException e) {
                            // proceed with the update
                        }

                        Log.suppressLogging2(logTag, "Updating notification preferences");
                        SearchLibInternalCommon.resetPreferences();
                        // The flag is cleared only after resetPreferences returns.
                        preferences.setFirstTimeNotificationSync(false);
                    } else {
                        Log.suppressLogging2(logTag,
                                "Notification preferences was already updated in another thread.");
                    }

                    Log.suppressLogging2(logTag, "Launch callback");
                    // On this path the listener runs on the executor thread, whereas in the else
                    // branch below it runs on the caller's thread.
                    listener.onComplete();
                }
            }));
        } else {
            Log.suppressLogging2(logTag,
                    "No need to update notification preferences. Just launch callback");
            listener.onComplete();
        }
    }

    public interface SyncListener {
        void onComplete();
    }
}
