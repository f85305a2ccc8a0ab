/*
 * Delivers the install request as an explicit broadcast. Availability means at least one receiver
 * matches the component and action, and launch sends the broadcast and returns true unless a
 * SecurityException is thrown.
 */
package ru.yandex.searchlib.widget.autoinstall;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.Locale;

import ru.yandex.searchlib.util.Log;

abstract class BaseAppWidgetInstallerByBroadcastReceiver extends BaseAppWidgetInstaller {

    @Override
    protected final boolean isAvailable(final Context context, final String packageName, final String className, final String action) {
        final Intent intent = new Intent().setClassName(packageName, className).setAction(action);
        // The Intent names both the class and the action, so a receiver counts only if the
        // launcher declares that exact component with a matching filter.
        final List<ResolveInfo> receivers
                = context.getPackageManager().queryBroadcastReceivers(intent, 0);

        if (Log.isEnabled()) {
            final ComponentName cn = intent.getComponent();
            Log.v("[SL:AppWidgetInstaller]", String.format(Locale.US,
                    "Found %d receivers for %s in %s",
                    receivers != null ? receivers.size() : 0,
                    intent.getAction(),
                    cn != null ? cn.flattenToString() : null));
        }
        // A null list and an empty list are both treated as unavailable.
        return receivers != null && !receivers.isEmpty();
    }


    @Override
    protected final boolean launch(final Context context, final Intent intent) {
        try {
            // sendBroadcast returns without waiting for the receiver, so true means only that the
            // broadcast was sent.
            context.sendBroadcast(intent);
            if (Log.isEnabled()) {
                final ComponentName cn = intent.getComponent();
                Log.v("[SL:AppWidgetInstaller]", String.format("Broadcast %s was sent to %s",
                        intent.getAction(),
                        cn != null ? cn.flattenToString() : null));
            }
            return true;
        } catch (SecurityException e) {
            if (Log.isEnabled()) {
                final ComponentName cn = intent.getComponent();
                Log.v("[SL:AppWidgetInstaller]", String.format("Broadcast %s was not sent to %s",
                        intent.getAction(),
                        cn != null ? cn.flattenToString() : null));
            }
            return false;
        }
    }
}
