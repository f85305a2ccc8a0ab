/*
 * Picks the splash animation holder once, when constructed from the activity.
 * NoSplashAnimationHolder is used when power save mode is on (API 21+) or the animator duration
 * scale is 0. Otherwise the device's processors and memory choose between the light holder and the
 * hand holder. The activity starts and resets the holder through the field directly and cancels it
 * through cancel.
 */
package ru.yandex.searchlib.splash;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import java.util.Locale;

import ru.yandex.searchlib.util.Log;

/* package */ class SplashAnimationController {
    /**
     * Fixed for the controller's lifetime; device state that changes later does not switch the
     * holder.
     */
    final SplashAnimationHolder holder;

    public SplashAnimationController(final Activity activity) {

        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                powerManager.isPowerSaveMode()) {
            holder = new NoSplashAnimationHolder(activity);
        } else {
            // @formatter:off
            if (Float.compare(getAnimatorDurationScale(activity), 0) == 0) {
                holder = new NoSplashAnimationHolder(activity);
            } else {
                final ActivityManager activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
                final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                final long totalMemory;
                // totalMem exists only from API 16. Older releases use availMem, the currently
                // free memory, so more devices there count as low memory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    totalMemory = memoryInfo.totalMem;
                } else {
                    totalMemory = memoryInfo.availMem;
                }

                // 1 << 30 is 1073741824 bytes (1 GiB), and the comparison is strict. Exactly 1 GiB
                // therefore counts as low memory.
                final boolean hasLargeMemory = totalMemory > (1<<30);
                final int processorsCount = Runtime.getRuntime().availableProcessors();
                if (Log.isEnabled()) {
                    Log.d("SplashAnimationControl", String.format(Locale.US,
                            "Memory: %f, processors: %d", totalMemory /(double)(1<<30), processorsCount));
                }
                // Only devices that are both low on cores and low on memory get the light holder.
                // Two cores with 1 GiB gives light; two cores with 2 GiB, or four cores with any
                // memory, gives hand.
                final boolean isLightAnimation = processorsCount <= 2 && !hasLargeMemory;
                holder = isLightAnimation ? new LightSplashAnimationHolder(activity) : new HandSplashAnimationHolder(activity);
            }
            // @formatter:on
        }
    }

    /**
     * Returns the global animator duration scale; a value of 0 means animations are turned off
     * system-wide. Before API 17, or when the setting is missing, it returns 1, so the device is
     * treated as animating normally.
     */
    private static float getAnimatorDurationScale(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
            } catch (Settings.SettingNotFoundException e) {
                return 1;
            }
        } else {
            return 1;
        }
    }

    public final void cancel() {
        holder.cancel();
    }
}
