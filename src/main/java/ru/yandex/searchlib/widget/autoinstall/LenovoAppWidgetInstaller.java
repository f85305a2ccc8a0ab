/*
 * Installs through a Lenovo launcher by explicit broadcast, and only when the device manufacturer
 * is Lenovo. The widget component goes in as a ComponentName extra. No placement setters are
 * overridden, so no screen, cell, span or size values are added whatever the caller passes.
 */
package ru.yandex.searchlib.widget.autoinstall;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

final class LenovoAppWidgetInstaller extends BaseAppWidgetInstallerByBroadcastReceiver {
    private static final AppWidgetInstallerCapabilities capabilities =
            new AppWidgetInstallerCapabilities(false, false, false, false, false, false);

    @Override
    public final AppWidgetInstallerCapabilities getCapabilities() {
        return capabilities;
    }

    @Override
    protected final void putComponent(
            final Intent intent, final String packageName, final String className) {
        intent.putExtra(
                "com.android.launcher.extra.widget.COMPONENT",
                new ComponentName(packageName, className));
    }

    @Override
    public final boolean isSupported(final Context context) {
        // The case-insensitive manufacturer check comes first and skips the default-launcher and
        // receiver lookups on other devices.
        return "LENOVO".equalsIgnoreCase(Build.MANUFACTURER) && super.isSupported(context);
    }

    @Override
    public final String getLauncherPackage() {
        return "com.android.launcher3";
    }

    @Override
    protected final String getActivityClassName() {
        // The package is launcher3 while the activity and receiver classes are under launcher2,
        // and isSupported requires the default launcher to match both names.
        return "com.android.launcher2.Launcher";
    }

    @Override
    protected final String getWidgetClassName() {
        return "com.android.launcher2.InstallWidgetReceiver";
    }

    @Override
    protected final String getAction() {
        return "com.android.launcher.action.INSTALL_WIDGET";
    }
}
