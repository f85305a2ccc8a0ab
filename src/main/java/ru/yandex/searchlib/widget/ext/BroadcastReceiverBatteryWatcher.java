/*
 * Keeps the widget's battery indicator fresh while the watcher is started. start sets a repeating
 * alarm whose period depends on the charging state, and it registers a receiver for
 * power-connected, power-disconnected, battery-low and battery-okay broadcasts. Each of these
 * broadcasts resets the alarm period and starts an immediate battery update. Screen-on restarts
 * the alarm and refreshes at once, screen-off cancels the alarm, and stop cancels it and
 * unregisters the receiver. start and stop are synchronized on the instance, and the registered
 * flag makes screen events do nothing until start has run.
 */
package ru.yandex.searchlib.widget.ext;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.concurrent.TimeUnit;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.AlarmManagerUtils;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.widget.ext.compat.WidgetActionStarterHelper;

/**
 * Класс, который занимается периодическим обновлением батарейки на виджете.
 */
class BroadcastReceiverBatteryWatcher implements ScreenWatcher.ScreenStateChangeListener {

    /**
     * Static, so it holds no reference to the watcher; it passes the application context on to
     * onBatteryAction.
     */
    static class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DiskApplication.tryMarkFirstComponentUse(this);
            SearchLibInternalCommon.logIntent("BroadcastReceiverBatteryWatcher", "onReceive", intent);

            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            Log.suppressLogging2("[SL:BroadcastReceiverBatteryWatcher]", "Battery receiver: " + action);
            if (Intent.ACTION_POWER_CONNECTED.equals(action)
                    || Intent.ACTION_POWER_DISCONNECTED.equals(action)
                    || Intent.ACTION_BATTERY_LOW.equals(action)
                    || Intent.ACTION_BATTERY_OKAY.equals(action)) {
                onBatteryAction(context.getApplicationContext(), action);
            }
        }
    }

    private static final IntentFilter powerFilter = new IntentFilter();
    private static final IntentFilter batteryChangedFilter;
    static {
        powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        powerFilter.addAction(Intent.ACTION_BATTERY_LOW);
        powerFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        batteryChangedFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }

    /**
     * Volatile because onScreenStateChanged reads it without holding the instance lock.
     */
    private volatile boolean registered = false;
    private final BatteryReceiver batteryReceiver = new BatteryReceiver();

    final synchronized void start(Context context) {
        if (registered) {
            return;
        }
        // Set before the receiver is registered; a failed registration is only logged, so the
        // watcher counts as started either way and a second start returns early.
        registered = true;

        scheduleByChargingState(context);

        try {
            context.getApplicationContext().registerReceiver(batteryReceiver, powerFilter);
        } catch (Exception e) {
            Log.suppressLogging("[SL:BroadcastReceiverBatteryWatcher]", "Error while register battery receiver", e);
        }
    }

    @Override
    public final void onScreenStateChanged(Context context, boolean screenOn) {
        if (!registered) {
            return;
        }
        if (screenOn) {
            scheduleByChargingState(context);
            // Besides restarting the periodic alarm, the battery is refreshed right away so the
            // widget is current as soon as the screen turns on.
            WidgetActionStarterHelper.startActionByName(context, "ru.yandex.searchlib.widget.UPDATE_BATTERY");
        } else {
            // Only the alarm is cancelled; the receiver stays registered, so a power broadcast
            // while the screen is off still sets the alarm again through onBatteryAction.
            cancelAlarm(context);
        }
    }

    final synchronized void stop(Context context) {
        // Runs before the registered check, so stop also clears an alarm even when the watcher was
        // never started.
        cancelAlarm(context);
        if (!registered) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            Log.suppressLogging("[SL:BroadcastReceiverBatteryWatcher]", "Error while unregister battery receiver", e);
        }
        registered = false;
    }

    /**
     * Maps each broadcast to a refresh period: connected 1 min, disconnected 2 min, low 5 min,
     * okay 1 or 2 min depending on charging. An unknown action leaves the current alarm alone but
     * still starts one immediate update.
     */
    static void onBatteryAction(Context context, String action) {
        long interval;
        switch (action) {
            case Intent.ACTION_POWER_CONNECTED:
                interval = Battery.INTERVAL_ONE_MINUTE;
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
                interval = Battery.INTERVAL_TWO_MINUTES;
                break;
            case Intent.ACTION_BATTERY_LOW:
                interval = Battery.INTERVAL_FIVE_MINUTES;
                break;
            case Intent.ACTION_BATTERY_OKAY:
                // Battery-okay says nothing about the charger, so the charging state is read from
                // the sticky battery intent.
                interval = isCharging(context) ? Battery.INTERVAL_ONE_MINUTE : Battery.INTERVAL_TWO_MINUTES;
                break;
            default:
                interval = -1;
        }

        if (interval != -1) {
            scheduleAlarm(context, interval);
        }

        WidgetActionStarterHelper.startActionByName(
                context, "ru.yandex.searchlib.widget.UPDATE_BATTERY");
    }

    private static boolean isCharging(Context context) {
        // A null receiver only reads the sticky battery intent; nothing stays registered.
        Intent battery = context.registerReceiver(null, batteryChangedFilter);

        boolean isCharging = false;
        if (battery != null) {
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery counts as charging, so a device that is plugged in and full keeps the
            // one-minute period.
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
        }

        return isCharging;
    }

    private static void scheduleByChargingState(Context context) {
        scheduleAlarm(context, isCharging(context) ? Battery.INTERVAL_ONE_MINUTE
                : Battery.INTERVAL_TWO_MINUTES);
    }

    private static void scheduleAlarm(Context context, long interval) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getUpdatePendingIntent(context);
        // The first trigger is now, then every interval: 120000 ms fires at once and then every
        // two minutes. Because the PendingIntent is equal each time, a new schedule replaces the
        // previous alarm.
        AlarmManagerUtils.setRepeatingAlarm(alarmManager, AlarmManager.RTC,
                System.currentTimeMillis(), interval, pendingIntent);
        // toMinutes truncates, which is exact for the interval constants because they are whole
        // minutes.
        Log.suppressLogging2("[SL:BroadcastReceiverBatteryWatcher]", "Battery updates " +
                "schedulled for " + TimeUnit.MILLISECONDS.toMinutes(interval) + " minutes");
    }

    private static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getUpdatePendingIntent(context);
        alarmManager.cancel(pendingIntent);
        Log.suppressLogging2("[SL:BroadcastReceiverBatteryWatcher]", "Battery updates cancelled");
    }

    private static PendingIntent getUpdatePendingIntent(Context context) {
        // Built the same way on every call, with request code 0, the same service intent and
        // FLAG_UPDATE_CURRENT, so scheduleAlarm and cancelAlarm address one alarm.
        return PendingIntent.getService(context.getApplicationContext(), 0,
                WidgetIntentHelper.createServiceIntent(context, "ru.yandex.searchlib.widget.UPDATE_BATTERY"),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
