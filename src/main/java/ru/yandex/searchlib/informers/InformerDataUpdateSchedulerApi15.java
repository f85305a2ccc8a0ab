/*
 * Alarm-based update scheduler that starts InformerDataUpdateService. Immediate updates start the
 * service directly. Delayed updates set a one-shot alarm on a PendingIntent built the same way on
 * every call, so cancel and isScheduled act on whatever alarm is pending.
 */
package ru.yandex.searchlib.informers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.Locale;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.AlarmManagerUtils;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.NetworkUtil;

class InformerDataUpdateSchedulerApi15 implements InformerDataUpdateScheduler {

    private static final String TAG = "[SL:InformerDataUpdateSchedulerApi15]";

    /**
     * The intent never carries force=true and uses request code 0, so every call refers to the
     * same PendingIntent, whatever the caller's force value.
     */
    private static PendingIntent createPendingIntent(final Context context, final int flags) {
        return PendingIntent.getService(context, 0, InformerDataUpdateService.createIntent(context, false), flags);
    }

    @Override
    public final void cancel(final Context context) {
        if (Log.isEnabled()) {
            Log.suppressLogging2(TAG, "Cancel next update");
        }
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Gets the existing PendingIntent or creates one so the alarm manager can match it;
        // cancelling the PendingIntent too makes isScheduled return false afterwards.
        final PendingIntent pendingIntent = createPendingIntent(context, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        } else {
            SearchLibInternalCommon.getMetricaLogger().reportInformersUpdateScheduleFailed("failed_cancel_alarm");
            Log.suppressLogging3(TAG, "Failed to create pending intent for cancel informers update schedule");
        }
    }

    @Override
    public final void schedule(final Context context, final boolean force) {
        // Runs at once through the service, with no alarm, and passes force through, unlike
        // scheduleDelayed.
        context.startService(InformerDataUpdateService.createIntent(context, force));
    }

    @Override
    public final void scheduleDelayed(final Context context, final boolean force, final long delayMillis) {
        if (Log.isEnabled()) {
            Log.suppressLogging2(TAG, String.format(Locale.US, "Schedule next update after %d delay", delayMillis));
        }
        // When NetworkUtil reports type 0, the stored informer data is marked invalid before the
        // alarm is set.
        if (NetworkUtil.getNetworkType(context) == 0) {
            SearchLibInternalCommon.getLocalPreferencesHelper().getMigratedPreferences().getInformersDataPreferences().setDataInvalid(true);
        }
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent pendingIntent = createPendingIntent(context, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        if (pendingIntent != null) {
            // Uses an RTC alarm, set against wall-clock time: current time plus delayMillis.
            AlarmManagerUtils.setAlarm(
                    alarmManager, AlarmManager.RTC,
                    System.currentTimeMillis() + delayMillis,
                    pendingIntent
            );
        } else {
            SearchLibInternalCommon.getMetricaLogger().reportInformersUpdateScheduleFailed("failed_set_alarm");
            Log.suppressLogging3(TAG, "Failed to create pending intent for informers update schedule");
        }
    }

    @Override
    public final boolean isScheduled(final Context context) {
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so this reports
        // whether an alarm intent is pending.
        return createPendingIntent(context, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_NO_CREATE) != null;
    }
}
