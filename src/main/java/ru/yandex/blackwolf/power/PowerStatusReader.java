package ru.yandex.blackwolf.power;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the device power state that decides how the system lets the app work in the background.
 */
public class PowerStatusReader {
    private final Context context;
    private final PowerManager powerManager;

    public PowerStatusReader(Context context, PowerManager powerManager) {
        this.context = context;
        this.powerManager = powerManager;
    }

    public boolean isInteractive() {
        return powerManager.isInteractive();
    }

    public boolean isPowerSaveMode() {
        return powerManager.isPowerSaveMode();
    }

    public boolean isDeviceIdleMode() {
        return powerManager.isDeviceIdleMode();
    }

    public boolean isIgnoringBatteryOptimizations() {
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * One of UsageStatsManager's STANDBY_BUCKET_* values.
     */
    public int getAppStandbyBucket() {
        UsageStatsManager usageStats = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        return usageStats.getAppStandbyBucket();
    }

    /**
     * The same values as the error report shows, each only where the system version has it.
     */
    public Map<String, Object> getPowerStatus() {
        Map<String, Object> status = new HashMap<>();
        status.put("interactive", isInteractive());
        status.put("power_save_mode", isPowerSaveMode());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            status.put("idle", isDeviceIdleMode());
            status.put("ignoring_battery_optimizations", isIgnoringBatteryOptimizations());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            status.put("standby_bucket", getAppStandbyBucket());
        }
        return status;
    }
}
