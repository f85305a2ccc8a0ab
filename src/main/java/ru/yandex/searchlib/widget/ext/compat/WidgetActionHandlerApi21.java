/*
 * On devices with JobScheduler, this wraps the completion callback for PREFS_CHANGED,
 * UPDATE_BATTERY and APPWIDGET_UPDATE_OPTIONS, so that battery alarms are rescheduled after the
 * callback runs. APPWIDGET_UPDATE is not wrapped here. A null action returns false without
 * reaching the base handler or running the callback.
 */
package ru.yandex.searchlib.widget.ext.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.widget.ext.AlarmManagerBatteryWatcher;
import ru.yandex.searchlib.widget.ext.Battery;
import ru.yandex.searchlib.widget.ext.WidgetPreferences;
import ru.yandex.searchlib.widget.ext.WidgetUtils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class WidgetActionHandlerApi21 extends WidgetActionHandler {

    protected WidgetActionHandlerApi21() {
        super("[SL:WidgetActionHandlerApi21]");
    }

    @Override
    public final boolean handleAction(final Context context, Intent intent,
                                      Runnable actionCompletedCallback) {
        String action = intent.getAction();

        if (action == null) {
            Log.forceDebugLog("[SL:WidgetActionHandlerApi21]", "null action");
            return false;
        }

        switch (action) {
            case "ru.yandex.searchlib.widget.PREFS_CHANGED":
            case "ru.yandex.searchlib.widget.UPDATE_BATTERY":
            case "ru.yandex.searchlib.widget.APPWIDGET_UPDATE_OPTIONS":
                actionCompletedCallback =
                        new ScheduleBatteryUpdateRunnable(context, actionCompletedCallback);
                break;
        }

        return super.handleAction(context, intent, actionCompletedCallback);
    }

    /**
     * Runs the original callback, which may be null, and then, if any widget shows the Battery
     * element, schedules battery updates at a period chosen from the charging state. It keeps the
     * application context, not the context passed in.
     */
    static class ScheduleBatteryUpdateRunnable implements Runnable {

        private final Context appContext;
        private final Runnable delegate;

        @SuppressWarnings("unused")
        public ScheduleBatteryUpdateRunnable(Context context, Runnable delegate) {
            this.appContext = context.getApplicationContext();
            this.delegate = delegate;
        }

        @Override
        public void run() {
            if (delegate != null) {
                delegate.run();
            }
            // When no widget contains the Battery element, nothing is scheduled.
            if (WidgetPreferences.containsElementForIds(appContext,
                    WidgetUtils.getAllWidgetIds(appContext),
                    "Battery")) {
                Battery.State batteryState = Battery.getState(appContext);
                long period;
                // Charging gives the one-minute interval, low battery gives five minutes, and any
                // other state gives two minutes.
                if (batteryState.plugged) {
                    // battery is charging
                    period = Battery.INTERVAL_ONE_MINUTE;
                } else if (Battery.isLowBattery(batteryState)) {
                    // battery is low
                    period = Battery.INTERVAL_FIVE_MINUTES;
                } else {
                    period = Battery.INTERVAL_TWO_MINUTES;
                }
                AlarmManagerBatteryWatcher.scheduleUpdates(appContext, period);
            }
        }

    }

}
