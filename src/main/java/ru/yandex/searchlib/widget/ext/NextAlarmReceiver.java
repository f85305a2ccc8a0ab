/*
 * Refreshes the widget's time display when the next alarm clock changes. enable and disable turn
 * this receiver component on and off, and each matching broadcast starts the time-update action.
 */
package ru.yandex.searchlib.widget.ext;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.ApplicationUtils;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.widget.ext.compat.WidgetActionStarterHelper;

@TargetApi(21)
public class NextAlarmReceiver extends BroadcastReceiver {

    public static void enable(Context context) {
        // ACTION_NEXT_ALARM_CLOCK_CHANGED exists from API 21, so below that enable does nothing;
        // disable has no version check and always turns the component off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ApplicationUtils.setComponentEnabled(context, NextAlarmReceiver.class, true);
        }
    }

    public static void disable(Context context) {
        ApplicationUtils.setComponentEnabled(context, NextAlarmReceiver.class, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DiskApplication.tryMarkFirstComponentUse(this);
        SearchLibInternalCommon.logIntent("NextAlarmReceiver", "onReceive", intent);

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        Log.suppressLogging2("[SL:NextAlarmReceiver]", "onReceive: " + action);
        // Any other action is ignored, so only next-alarm changes trigger the time update.
        if (AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED.equals(action)) {
            WidgetActionStarterHelper.startActionByName(context, "ru.yandex.searchlib.widget.UPDATE_TIME");
        }
    }
}
