package ru.yandex.searchlib.notification;

import android.content.Context;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.YPhoneHelper;

/**
 * Devices that have a search bar of their own (the YPhone) get no bar from the library, unless
 * the user has put it there by hand.
 */
public final class DeviceBan {

    private DeviceBan() {
    }

    public static boolean isBarBanned(final Context context) {
        return YPhoneHelper.isYPhoneAvailable(context, SearchLibInternalCommon.getNotificationConfig());
    }

    public static boolean isBanned(final Context context) {
        return isBarBanned(context);
    }

    /**
     * Whether a change of the bar's state must be dropped: turning the bar on is banned on such a
     * device unless the new status says it was installed by hand.
     */
    public static boolean isBanned(final Context context, final boolean newEnabled,
                                   final boolean oldEnabled, final int newStatusCode,
                                   final int oldStatusCode, final int newSourceCode) {
        if (!newEnabled || oldEnabled) {
            return false;
        }
        return isBarBanned(context)
                && !YPhoneHelper.isBarManuallyInstalled(context, newStatusCode, newSourceCode);
    }
}
