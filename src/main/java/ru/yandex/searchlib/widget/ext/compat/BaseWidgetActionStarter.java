/*
 * Schedules and cancels widget action intents through the system alarm service, and leaves the
 * immediate start to subclasses. Each intent is copied, pointed at WidgetExtEventsReceiver and
 * wrapped in a broadcast PendingIntent with request code 0 and FLAG_UPDATE_CURRENT. Because of
 * this, schedule and cancel calls for the same action resolve to the same pending intent. The log
 * tag comes from the subclass and is used only for debug messages.
 */
package ru.yandex.searchlib.widget.ext.compat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.AlarmManagerUtils;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.widget.ext.WidgetExtEventsReceiver;

public abstract class BaseWidgetActionStarter implements WidgetActionStarter {

    private final String logTag;

    protected BaseWidgetActionStarter(String logTag) {
        this.logTag = logTag;
    }

    /**
     * Copies the caller's intent before setting the explicit target class, so the intent passed in
     * keeps its original component.
     */
    static Intent createComponentIntent(Context context, Intent intent,
                                        Class<?> componentClass) {
        return new Intent(intent).setClass(context, componentClass);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * PendingIntent matching ignores extras, and the request code is always 0, so two intents with
     * the same action share one PendingIntent; FLAG_UPDATE_CURRENT makes the newest extras replace
     * the older ones.
     */
    private static PendingIntent createPendingBroadcast(Context context, Intent intent) {
        return PendingIntent.getBroadcast(context, 0,
                createComponentIntent(context, intent, WidgetExtEventsReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void cancelInformersUpdate(Context context) {
        // A bare intent carrying only the cancellation action is enough here, because matching
        // ignores extras; it cancels any alarm scheduled with that action.
        cancel(context, new Intent("ru.yandex.searchlib.informers.INFORMERS_UPDATE_CANCELLED"));
    }

    @Override
    public final void cancel(Context context, Intent intent) {
        if (Log.isEnabled()) {
            Log.d(logTag, "Cancel scheduled " + intent.getAction());
        }
        getAlarmManager(context).cancel(createPendingBroadcast(context, intent));
    }

    @Override
    public final void schedule(Context context, Intent intent, long timeoutMillis) {
        PendingIntent pi = createPendingBroadcast(context, intent);
        // The requested delay goes through the time machine's getRealDelay before use, and the log
        // shows the converted value, not the requested one.
        long realTimeoutMillis = SearchLibInternalCommon.getTimeMachine().getRealDelay(timeoutMillis);
        if (Log.isEnabled()) {
            Log.d(logTag, "Schedule " + intent.getAction()
                    + " with REAL DELAY: " + realTimeoutMillis);
        }
        // RTC is wall-clock time and does not wake the device. The trigger time is the current
        // time plus the converted delay, for example now plus 20000 ms for a 20-second delay left
        // unchanged. Setting an alarm with an equal PendingIntent replaces the earlier alarm.
        AlarmManagerUtils.setAlarm(getAlarmManager(context), AlarmManager.RTC,
                System.currentTimeMillis() + realTimeoutMillis, pi);
    }

}
