/*
 * Groups platform-version checks, device-maker checks and a few system settings helpers behind
 * static methods. Version checks compare Build.VERSION.SDK_INT, and maker checks compare
 * Build.MANUFACTURER or Build.BRAND case-insensitively. The battery-optimization and overlay
 * helpers combine a version check with a system-service or Settings call, so callers on older
 * releases get false or null instead of calling an API that is not there.
 */
package ru.yandex.blackwolf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

public abstract class DeviceUtils2 {

    public static class BatteryOptimization {
        public static boolean isAtLeastP() {
            return Build.VERSION.SDK_INT >= 28;
        }

        /**
         * Below API 28 this returns false without asking PowerManager at all.
         */
        public static boolean isIgnoringBatteryOptimizations(Context context) {
            return isAtLeastP()
                && ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .isIgnoringBatteryOptimizations(context.getPackageName());
        }

        /**
         * Returns null below API 28 or when the app is already exempt, so callers must check for
         * null before starting it. The intent targets this app through a package: URI.
         */
        public static Intent createBatteryOptimizationIntent(Context context) {
            if (isAtLeastP() && !isIgnoringBatteryOptimizations(context)) {
                return new Intent()
                    .setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                    .setData(Uri.parse("package:" + context.getPackageName()));
            }
            return null;
        }
    }

    public static class AndroidQ {
        public static boolean isAtLeastQ() {
            return Build.VERSION.SDK_INT >= 29;
        }
    }

    public static class AndroidLollipop {
        public static boolean isLollipop() {
            // These are exact matches: API 21 only here and API 22 only below, not "at least".
            return Build.VERSION.SDK_INT == 21;
        }

        public static boolean isLollipopMr1() {
            return Build.VERSION.SDK_INT == 22;
        }

        public static boolean isLollipopAny() {
            return isLollipop() || isLollipopMr1();
        }
    }

    public static class WindowFlags {
        public static boolean isAtLeastM() {
            return Build.VERSION.SDK_INT >= 23;
        }

        public static void setLightStatusBar(Activity activity, boolean isLight) {
            setLightStatusBarFlag(activity.getWindow(), isLight);
        }

        /**
         * Reads the current flags and changes only the light-status-bar bit, so other system UI
         * flags the window already has are kept. Below API 23 the call does nothing.
         */
        public static void setLightStatusBarFlag(Window window, boolean isLight) {
            if (isAtLeastM()) {
                final View decorView = window.getDecorView();
                int systemUiVisibility = decorView.getSystemUiVisibility();
                if (isLight) {
                    systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(systemUiVisibility);
            }
        }
    }

    /**
     * equalsIgnoreCase returns false for a null manufacturer, so this is true only when it is
     * exactly the empty string.
     */
    public static boolean isManufacturerEmpty() {
        return "".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        // Manufacturer and brand checks ignore case, so any capitalisation in Build values
        // matches.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuaweiBrand() {
        return "huawei".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHuaweiManufacturer() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static class AndroidO {
        public static boolean isAtLeastO() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        }
    }

    /** Huawei's list of protected apps; from Android O the system manages app launch instead. */
    public static class HuaweiProtectedApps {
        public static boolean isSupported() {
            return !AndroidO.isAtLeastO();
        }
    }

    public static class AndroidN {
        public static boolean isAtLeastN() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        }
    }

    public static boolean canDrawOverlays(Context context) {
        // Below API 24 this reports false without asking Settings.
        return AndroidN.isAtLeastN() && Settings.canDrawOverlays(context);
    }

    /**
     * Matches Build.MODEL against the given list via StringArrays.contains.
     */
    public static boolean isModelIn(String[] ignoredModels) {
        return StringArrays.contains(Build.MODEL, ignoredModels);
    }

    public static boolean isSamsung() {
        return "SAMSUNG".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isManufacturerUnset() {
        return "".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHonor() {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
