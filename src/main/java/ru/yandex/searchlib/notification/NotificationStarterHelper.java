/*
 * Static entry points that all end in startNotification, which posts a NotificationStarterRunnable
 * to the background executor together with the clid manager and show-bar checker. The runnable
 * then decides whether to start or stop the bar. The variants differ only in the Params and
 * throttle flag they pass. stopNotification tears the bar down through the active starter and
 * NotificationController.
 */
package ru.yandex.searchlib.notification;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.yandex.common.clid.ClidUtils;
import ru.yandex.common.clid.IncompatibleAppException;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.Log;

public class NotificationStarterHelper {

    public static void startForApplication(Context context, final String inAppPackage) {
        // A null package only logs a warning; nothing is started.
        if (inAppPackage == null) {
            Log.w("[SL:NotificationStarterHelper]", "APPLICATION TO START NOTIFICATION BAR IS NULL");
        } else {
            Log.i("[SL:NotificationStarterHelper]", "START NOTIFICATION: restartOnSettingChanged (application)");
            NotificationStarter.Params.Builder paramsBuilder = new NotificationStarter.Params.Builder();
            paramsBuilder.packageName = inAppPackage;
            // Unlike Params.DEFAULT, preferences are not updated; the forced update stays false.
            paramsBuilder.updatePreferences = false;
            startNotification(context, paramsBuilder.build(), false);
        }
    }

    /**
     * Starts update of notification
     * @param context
     * @param params notification update parameters
     * @param checkThrottle if {@code true} then the update is skipped while less than
     *                      15 minutes have passed since the previous one.
     */
    public static void startNotification(@NonNull Context context,
                                         @NonNull NotificationStarter.Params params,
                                         boolean checkThrottle) {
        SearchLibInternalCommon.getBackgroundExecutor().execute(
                new NotificationStarterRunnable(
                        context,
                        params,
                        SearchLibInternalCommon.getClidManager(),
                        SearchLibInternalCommon.getShowBarChecker(),
                        checkThrottle));
    }

    public static boolean hasClidablePackages(Context context) {
        try {
            // True when any clid app is found; an IncompatibleAppException also counts as true,
            // which makes the runnable stop the bar.
            return ClidUtils.getClidApps(context).size() > 0;
        } catch (IncompatibleAppException e) {
            return true;
        }
    }

    /**
     * Throttled update with default params.
     */
    public static void startThrottled(@NonNull Context context) {
        startNotification(context, NotificationStarter.Params.DEFAULT, true);
    }

    public static void startUpdate(@NonNull Context context) {
        // Same params without throttling; the run still moves the shared next-run time forward by
        // 15 minutes.
        startNotification(context, NotificationStarter.Params.DEFAULT, false);
    }

    public static void restart(Context context) {
        restartOnSettingChanged(context);
    }

    public static void restartOnSettingChanged(final Context context) {
        Log.i("[SL:NotificationStarterHelper]", "START NOTIFICATION: restartOnSettingChanged");
        NotificationStarter.Params.Builder paramsBuilder = new NotificationStarter.Params.Builder();
        // The package is left null, so the update targets this app.
        paramsBuilder.updatePreferences = false;
        startNotification(context, paramsBuilder.build(), false);
    }

    public static void stopNotification(@NonNull Context context) {
        Context appContext = context.getApplicationContext();
        // On the application context, first updates the show-bar state, then cancels pending
        // starts through the starter, then cancels the shown notification.
        SearchLibInternalCommon.updateShowBarIfNoInformers();
        SearchLibInternalCommon.getNotificationStarter().cancel(appContext);
        NotificationController.cancelNotification(appContext);
    }

}
