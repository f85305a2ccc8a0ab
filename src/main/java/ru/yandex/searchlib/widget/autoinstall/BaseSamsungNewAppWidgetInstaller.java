/*
 * Common base for installers that target the Samsung launcher package by broadcast. It passes the
 * widget component as a flattened string extra and requires the launcher's BIND_WIDGET permission.
 * Its only placement setters are for span, so spans are the only placement values it can add to
 * the Intent. Subclasses still supply the widget receiver class and may replace the activity name,
 * action and permission check.
 */
package ru.yandex.searchlib.widget.autoinstall;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import ru.yandex.searchlib.util.PermissionUtils;

abstract class BaseSamsungNewAppWidgetInstaller extends BaseAppWidgetInstallerByBroadcastReceiver {
    private static final AppWidgetInstallerCapabilities capabilities = new AppWidgetInstallerCapabilities(
            true, false, false, false, true, true, false, false, false, false);
    @Override
    public AppWidgetInstallerCapabilities getCapabilities() {
        return capabilities;
    }

    @Override
    protected final void putComponent(
            final Intent intent, final String packageName, final String className) {
        // flattenToString gives the "package/class" form, for example
        // "com.example/com.example.Widget", because this receiver takes a string rather than a
        // ComponentName.
        intent.putExtra("componentName",
                new ComponentName(packageName, className).flattenToString());
    }

    @Override
    protected boolean isPermitted(final Context context) {
        // Without this launcher permission granted, isSupported returns false and no broadcast is
        // attempted.
        return PermissionUtils.isPermissionGranted(
                context, "com.sec.android.launcher.permission.BIND_WIDGET");
    }

    @Override
    public final String getLauncherPackage() {
        return "com.sec.android.app.launcher";
    }

    @Override
    protected String getActivityClassName() {
        // Not final, so a subclass can match a launcher whose activity class differs while keeping
        // the same package.
        return "com.sec.android.app.launcher.activities.LauncherActivity";
    }

    @Override
    protected final void setSpanX(final Intent intent, final int spanX) {
        intent.putExtra("spanX", spanX);
    }

    @Override
    protected String getAction() {
        return "com.sec.android.launcher.action.BIND_WIDGET";
    }

    @Override
    protected final void setSpanY(final Intent intent, final int spanY) {
        intent.putExtra("spanY", spanY);
    }
}
