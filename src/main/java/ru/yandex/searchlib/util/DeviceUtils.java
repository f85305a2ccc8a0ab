/*
 * Reads device facts: the manufacturer from Build and, on Android P and later, the app's standby
 * bucket from UsageStatsManager. getAppStandbyBucket feeds both bucket helpers. It returns -1 both
 * below P and when the lookup throws, so callers see the same value for unsupported and failed.
 */
package ru.yandex.searchlib.util;

import android.annotation.TargetApi;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

public class DeviceUtils {

    private static final String[] sproutDevices = new String[] {
            "tissot_sprout",
            "jasmine_sprout",
            "daisy_sprout",
            "bamboo_sprout",
            "cosmos_sprout ",
    };

    public static int getAppStandbyBucket(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return -1;
        }

        // The service cast and the call are both inside the try, so a null service or a failing
        // lookup is caught and yields -1.
        try {
            return ((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).getAppStandbyBucket();
        } catch (Exception e) {
            log("", e);
            return -1;
        }
    }

    public static boolean isManufacturer(String name) {
        return getManufacturerName().equalsIgnoreCase(name);
    }

    @TargetApi(Build.VERSION_CODES.P)
    public static boolean isAppRestricted(Context context) {
        // Below P or on failure the bucket is -1, which is not above STANDBY_BUCKET_ACTIVE, so
        // this returns false.
        return getAppStandbyBucket(context) > UsageStatsManager.STANDBY_BUCKET_ACTIVE;
    }

    /**
     * A bucket without a case falls to the default; for example, 99 yields "unknown_99".
     */
    public static String getAppStandbyBucketName(Context context) {
        int bucket = getAppStandbyBucket(context);

        switch (bucket) {
            case -1:
                return "unsupported";
            case 5:
                return "exempted";
            case UsageStatsManager.STANDBY_BUCKET_ACTIVE:
                return "active";
            case UsageStatsManager.STANDBY_BUCKET_WORKING_SET:
                return "working_set";
            case UsageStatsManager.STANDBY_BUCKET_FREQUENT:
                return "frequent";
            case UsageStatsManager.STANDBY_BUCKET_RARE:
                return "rare";
            case 50:
                return "never";
            default:
                return "unknown_" + bucket;
        }
    }

    private static String getManufacturerName() {
        return Build.MANUFACTURER;
    }

    private static void log(String s1, Throwable e) {
        Log.suppressLogging("[SL:DeviceUtils]", s1, e);
    }
}
