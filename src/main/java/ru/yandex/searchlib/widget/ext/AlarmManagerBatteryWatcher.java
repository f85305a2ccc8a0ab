/*
 * Schedules or cancels one-shot battery refreshes for the widget. A zero delay starts the
 * battery-update action at once through WidgetActionStarterHelper, and a positive delay sets a
 * wall-clock alarm that broadcasts that action to WidgetExtEventsReceiver. cancelUpdates clears
 * both kinds of pending work: the alarm and any action queued under the same name.
 */
package ru.yandex.searchlib.widget.ext;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ru.yandex.searchlib.util.AlarmManagerUtils;
import ru.yandex.searchlib.widget.ext.compat.WidgetActionStarterHelper;

public class AlarmManagerBatteryWatcher {

    public static void cancelUpdates(Context context) {
        getAlarmManager(context).cancel(getUpdatePendingIntent(context));
        WidgetActionStarterHelper.cancelActionByName(context, "ru.yandex.searchlib.widget.UPDATE_BATTERY");
    }

    // Нулевая задержка - обновляем сразу, иначе ставим будильник
    public static void scheduleUpdates(Context context, long delay) {
        if (delay == 0) {
            WidgetActionStarterHelper.startActionByName(context, "ru.yandex.searchlib.widget.UPDATE_BATTERY");
        } else {
            // The trigger time is the current wall-clock time plus the delay, so a delay of 60000
            // schedules one refresh about a minute from now with the non-waking RTC type.
            AlarmManagerUtils.setAlarm(getAlarmManager(context), AlarmManager.RTC,
                    System.currentTimeMillis() + delay, getUpdatePendingIntent(context));
        }
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager)context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent getUpdatePendingIntent(Context context) {
        // Every call builds an equal PendingIntent with request code 0, the same receiver and the
        // same action, so cancelUpdates matches the alarm set here, and a new schedule replaces
        // the earlier alarm instead of adding another.
        return PendingIntent.getBroadcast(context, 0,
                new Intent(context, WidgetExtEventsReceiver.class)
                        .setAction("ru.yandex.searchlib.widget.UPDATE_BATTERY"),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
