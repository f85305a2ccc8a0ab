/*
 * Static helpers for the device alarm clock. One gives an intent that opens the clock app's alarm
 * list. The other checks whether an alarm is set: from Lollipop on it asks AlarmManager, and
 * before that it reads the system setting holding the formatted next alarm.
 */
package ru.yandex.searchlib.compat;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The user's alarm clock across Android versions.
 */
public final class AlarmCompat {

    private AlarmCompat() {
    }

    /**
     * Opens the clock app's list of alarms.
     */
    public static Intent getClockIntent() {
        // The new-task flag lets a caller that is not an activity, such as a widget or
        // notification, start the clock app.
        return new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @SuppressWarnings("deprecation")
    public static boolean isAlarmSet(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // When the alarm service cannot be obtained, no alarm is reported rather than failing.
            return alarmManager != null && alarmManager.getNextAlarmClock() != null;
        }
        // A missing or empty setting counts as no alarm set.
        return !TextUtils.isEmpty(Settings.System.getString(context.getContentResolver(),
                Settings.System.NEXT_ALARM_FORMATTED));
    }
}
