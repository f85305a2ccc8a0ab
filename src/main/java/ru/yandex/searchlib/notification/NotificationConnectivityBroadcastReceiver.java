/*
 * Restarts a notification update when a connectivity broadcast reports that the network is up and
 * the bar notification is enabled. It also lets other code switch this receiver's manifest
 * component on or off. NotificationController enables it after posting the notification and
 * disables it after cancelling it, so the receiver stays active in step with the notification.
 */
package ru.yandex.searchlib.notification;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.annotation.LoggingProperties;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.ApplicationUtils;

public class NotificationConnectivityBroadcastReceiver extends BroadcastReceiver {
    /**
     * The lookup uses GET_DISABLED_COMPONENTS so the receiver is found even while it is disabled.
     * If the lookup fails, receiverInfo stays null and the enabled state is left as it is. Any
     * other exception is reported to the metrics logger instead of being thrown to the caller.
     */
    public static void setEnabled(final Context context, final boolean enabled) {
        final ComponentName componentName = new ComponentName(context, NotificationConnectivityBroadcastReceiver.class);
        final PackageManager packageManager = context.getPackageManager();

        ActivityInfo receiverInfo = null;
        try {
            receiverInfo = packageManager.getReceiverInfo(componentName, PackageManager.GET_DISABLED_COMPONENTS);
        } catch (PackageManager.NameNotFoundException e) {
            // nothing to reset
        } catch (final Exception e) {
            SearchLibInternalCommon.getMetricaLogger().reportError("Exception in NotificationConnectivityBroadcastReceiver.setEnabled()", e);
        }

        if (receiverInfo != null) {
            ApplicationUtils.setComponentEnabled(packageManager, componentName, enabled);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        DiskApplication.tryMarkFirstComponentUse(this);

        SearchLibInternalCommon.logIntent("NotificationConnectivityBroadcastReceiver", "onReceive", intent);
        if (null == intent) {
            return;
        }
        LoggingProperties.DisableLogging();

        // EXTRA_NO_CONNECTIVITY defaults to false, so a broadcast without that extra counts as
        // connected and can trigger an update.
        final boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        if (!noConnectivity && SearchLibInternalCommon.getNotificationPreferences().isNotificationEnabled()) {
            NotificationStarterHelper.startUpdate(context);
        }
    }
}
