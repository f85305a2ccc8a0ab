/*
 * Reads the battery charge from the sticky ACTION_BATTERY_CHANGED broadcast and turns it into an
 * immutable State holding a whole-percent level and a plugged flag. isLowBattery compares that
 * level against the system's low-battery warning threshold, which is looked up once and cached.
 * The interval constants set the refresh periods used by the battery watcher.
 */
package ru.yandex.searchlib.widget.ext;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.BatteryManager;

import java.util.concurrent.TimeUnit;

import ru.yandex.searchlib.util.Log;

public class Battery {

    public static final long INTERVAL_TWO_MINUTES = TimeUnit.MINUTES.toMillis(2);
    public static final long INTERVAL_ONE_MINUTE = TimeUnit.MINUTES.toMillis(1);
    public static final long INTERVAL_FIVE_MINUTES = TimeUnit.MINUTES.toMillis(5);

    private static final Object LOCK = new Object();
    /**
     * -1 means the threshold has not been read yet; volatile so that the unlocked check in
     * isLowBattery sees a value written under LOCK.
     */
    private static volatile int lowBatteryLevel = -1;

    public static class State {
        /**
         * Returned when there is no intent or an extra is missing; its level of 0 makes
         * isLowBattery report low for any positive threshold.
         */
        private static final State UNKNOWN = new State(0, false);
        public final int level;
        public final boolean plugged;

        private State(int level, boolean plugged) {
            this.level = level;
            this.plugged = plugged;
        }

        public static State fromIntent(Intent battery) {
            if (battery == null) {
                return UNKNOWN;
            }
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level == -1 || scale == -1) {
                return UNKNOWN;
            }
            // The level is scaled to a percentage and rounded down: level 37 with scale 50 gives
            // 0.74 × 100 = 74.
            int percentage = (int) Math.floor(((float) level / scale) * 100F);
            return new State(percentage, isPlugged(battery));
        }
    }

    public static State getState(Context context) {
        IntentFilter batteryChangedFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver registers nothing and returns the current sticky battery
        // intent, which may be null.
        Intent battery = context.getApplicationContext().registerReceiver(null, batteryChangedFilter);
        return State.fromIntent(battery);
    }

    static boolean isPlugged(Intent battery) {
        return battery != null
                && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    public static boolean isLowBattery(State battery) {
        // Double-checked: only the first callers take the lock, and the second check stops a
        // thread that waited on the lock from repeating the lookup.
        if (lowBatteryLevel == -1) {
            // прочитаем под локом, но не будем лочить при каждом вызове
            synchronized (LOCK) {
                if (lowBatteryLevel == -1) {
                    // Kept when the resource id is 0 or the lookup throws.
                    int result = 15; // значение по умолчанию
                    try {
                        int id = Resources.getSystem().getIdentifier(
                                "config_lowBatteryWarningLevel",
                                "integer", "android");
                        Log.suppressLogging2("[SL:Battery]",
                                "config_lowBatteryWarningLevel id = " + id);
                        if (id != 0) {
                            result = Resources.getSystem().getInteger(id);
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                    lowBatteryLevel = result;
                }
            }
        }
        // The comparison is strict: with a threshold of 15, level 15 is not low and level 14 is.
        return battery.level < lowBatteryLevel;
    }

}
