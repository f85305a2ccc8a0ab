/*
 * Starts or stops NotificationService directly through startService and stopService, and reports
 * itself as "intent_service". Any exception from either call is caught and logged, so a refused
 * start or stop is invisible to callers. NotificationStarterApi21 also uses this class as its
 * fallback for other packages.
 */
package ru.yandex.searchlib.notification;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import ru.yandex.searchlib.util.Log;

final class NotificationStarterApi15 implements NotificationStarter {

    @Override
    public final String getName() {
        return "intent_service";
    }

    @Override
    public final void cancel(@NonNull Context context) {
        // Cancel needs only a plain service intent, while start passes all Params fields through
        // createStartIntent.
        Intent intent = NotificationIntentHelper.createIntent(context, NotificationService.class);
        Log.i("[SL:NotifStarterApi15]", "Cancel notification");
        try {
            context.stopService(intent);
        } catch (Exception e) {
            Log.e("[SL:NotifStarterApi15]", "", e);
        }
    }

    @Override
    public final void start(@NonNull Context context, @NonNull Params params) {
        Intent intent = NotificationIntentHelper.createStartIntent(context, NotificationService.class,
                params.packageName, params.updatePreferences, params.forceUpdateNotification);
        Log.i("[SL:NotifStarterApi15]", "Start notification update immediately");
        try {
            context.startService(intent);
        } catch (Exception e) {
            Log.e("[SL:NotifStarterApi15]", "", e);
        }
    }

}
