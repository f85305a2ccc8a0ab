/*
 * Carries a notification start request between apps. createBroadcastIntent packs
 * NotificationStarter.Params into an explicit broadcast with two boolean extras. onReceive in the
 * target app unpacks them and passes rebuilt Params to that process's NotificationStarter. The
 * action string and extra keys must match on both sides.
 */
package ru.yandex.searchlib.notification;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.SearchLibInternalCommon;

public class NotificationStartBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DiskApplication.tryMarkFirstComponentUse(this);
        SearchLibInternalCommon.logIntent("NotificationStartBroadcastReceiver", "onReceive", intent);
        if (intent != null) {
            String action = intent.getAction();
            // Null intents and any other action are ignored.
            if ("ru.yandex.searchlib.notification.action.NOTIFICATION_START".equals(action)) {
                NotificationStarter.Params.Builder paramsBuilder = new NotificationStarter.Params.Builder();
                // The package is set to the receiving app's own, so NotificationStarterApi21
                // treats the request as local and schedules a job instead of broadcasting again.
                paramsBuilder.packageName = context.getPackageName();
                // A missing extra reads as false on both flags.
                paramsBuilder.updatePreferences = intent.getBooleanExtra(
                        "update_preferences",
                        false);
                paramsBuilder.forceUpdateNotification = intent.getBooleanExtra(
                        "force_update_notification",
                        false);
                SearchLibInternalCommon.getNotificationStarter().start(context.getApplicationContext(), paramsBuilder.build());
            }
        }
    }

    static Intent createBroadcastIntent(@NonNull final Context context,
                                        @NonNull NotificationStarter.Params params) {
        // Inter-app only when a package is given and differs from ours; null or our own package
        // targets this app. Example: params for "com.other" sent from "com.me" target com.other
        // with this class's canonical name, so the receiver must exist under the same class name
        // there.
        final boolean sendInterAppIntent = (params.packageName != null) && !params.packageName.equals(context.getPackageName());
        final ComponentName component;
        if (sendInterAppIntent) {
            component = new ComponentName(params.packageName,
                    NotificationStartBroadcastReceiver.class.getCanonicalName());
        } else {
            component = new ComponentName(context, NotificationStartBroadcastReceiver.class);
        }
        Intent intent =
                new Intent("ru.yandex.searchlib.notification.action.NOTIFICATION_START").setComponent(component)
                        .putExtra(
                                "update_preferences",
                                params.updatePreferences)
                        .putExtra(
                                "force_update_notification",
                                params.forceUpdateNotification);
        if (sendInterAppIntent) {
            // Lets the broadcast reach the other app even when that app is in the stopped state;
            // setFlags replaces flags, and none were set before.
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        return intent;
    }

}
