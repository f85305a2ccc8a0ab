/*
 * Wraps AlarmManager scheduling calls so that a SecurityException goes to the metrica logger
 * instead of reaching the caller.
 */
package ru.yandex.searchlib.util;

import android.app.AlarmManager;
import android.app.PendingIntent;

import ru.yandex.searchlib.SearchLibInternalCommon;

public class AlarmManagerUtils {

    public static void setRepeatingAlarm(AlarmManager alarmManager, int type, long triggerAtTime, long interval, PendingIntent operation) {
        try {
            alarmManager.setRepeating(type, triggerAtTime, interval, operation);
        } catch (SecurityException e) {
            // When this is reached, the alarm is not set and the caller is not told; only the
            // error report records it.
            SearchLibInternalCommon.getMetricaLogger().reportError(e.getMessage(), e);
        }
    }

    public static void setAlarm(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
        try {
            alarmManager.set(type, triggerAtMillis, operation);
        } catch (SecurityException e) {
            SearchLibInternalCommon.getMetricaLogger().reportError(e.getMessage(), e);
        }
    }
}
