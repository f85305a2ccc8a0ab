/*
 * Answers two device questions from configuration and system state: whether a particular system
 * feature is present, unless a notification config flag switches that check off, and whether a
 * given status code and setup source mean the bar was installed by hand.
 */
package ru.yandex.searchlib.util;

import android.content.Context;

import ru.yandex.searchlib.notification.NotificationConfig;

public final class YPhoneHelper {

    private static final String YP_FEATURE = "com.yandex.software.yphone";

    private static boolean hasYPhoneFeature(final Context context) {
        boolean result = context.getPackageManager().hasSystemFeature(YP_FEATURE);
        if (Log.isEnabled()) {
            Log.d("[SL:YPhoneHelper]", String.format("Checking for \"%s\"... %s", YP_FEATURE, result));
        }
        return result;
    }

    /**
     * context is not read. The result is true only for statusCode 5 together with yabarSetupSource
     * 2, so 5 with 1 gives false.
     */
    public static boolean isBarManuallyInstalled(final Context context, final int statusCode, final int yabarSetupSource) {
        if (Log.isEnabled()) {
            Log.d("[SL:YPhoneHelper]", "Checking for YandexPhoneBarManualInstall");
        }

        final boolean barManuallyInstalled = statusCode == 5
                && yabarSetupSource == 2;
        if (Log.isEnabled()) {
            Log.d("[SL:YPhoneHelper]", String.format("Checking for bar manually installed... %s", barManuallyInstalled));
        }
        return barManuallyInstalled;
    }

    public static boolean isYPhoneAvailable(final Context context, final NotificationConfig notificationConfig) {
        // When the flag is set, the package manager is never queried and the feature is reported
        // as absent.
        if (notificationConfig.isYPhoneCheckDisabled()) {
            if (Log.isEnabled()) {
                Log.d("[SL:YPhoneHelper]", String.format("Checking for \"%s\"... %s", YP_FEATURE, "disabled by flag"));
            }
            return false;
        } else {
            return hasYPhoneFeature(context);
        }
    }
}
