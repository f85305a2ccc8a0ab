/*
 * Delivers the install request by starting an activity. Availability means the PackageManager
 * resolves an activity for the explicit component and action. launch adds task flags, starts the
 * activity and returns true unless a SecurityException is thrown.
 */
package ru.yandex.searchlib.widget.autoinstall;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import ru.yandex.searchlib.util.Log;

abstract class BaseAppWidgetInstallerByActivity extends BaseAppWidgetInstaller {

    @Override
    protected final boolean isAvailable(final Context context, final String packageName, final String className, final String action) {
        final Intent intent = new Intent().setClassName(packageName, className).setAction(action);
        // With flags 0, the lookup resolves the explicit component together with the action, and a
        // null result means the launcher cannot take this request.
        final ResolveInfo ri = context.getPackageManager().resolveActivity(intent, 0);
        if (Log.isEnabled()) {
            final ComponentName cn = intent.getComponent();
            Log.v("[SL:AppWidgetInstaller]", String.format("%s activity %s for %s",
                    ri != null ? "Found" : "Was not found",
                    cn != null ? cn.flattenToString() : null,
                    intent.getAction()));
        }
        return ri != null;
    }

    @Override
    protected final boolean launch(final Context context, final Intent intent) {
        try {
            // NEW_TASK is required when the context is not an Activity. NO_HISTORY and
            // EXCLUDE_FROM_RECENTS keep the launcher's install screen out of the back stack and
            // the recents list.
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
            if (Log.isEnabled()) {
                final ComponentName cn = intent.getComponent();
                Log.v("[SL:AppWidgetInstaller]", String.format("%s was started with %s",
                        cn != null ? cn.flattenToString() : null,
                        intent.getAction()));
            }
            return true;
        } catch (SecurityException e) {
            if (Log.isEnabled()) {
                final ComponentName cn = intent.getComponent();
                Log.v("[SL:AppWidgetInstaller]", String.format("%s was not started with %s",
                        cn != null ? cn.flattenToString() : null,
                        intent.getAction()));
            }
            return false;
        }
    }
}
