package ru.yandex.searchlib.widget.autoinstall;

import android.content.Context;

/**
 * Installer variant used when choosing among installers: a device check, its target launcher and
 * its capabilities.
 */
interface AppWidgetInstallerInternal extends AppWidgetInstaller {
    /**
     * Checks if this AppWidgetInstaller is supported on current device.
     * @param context Context.
     * @return {@code true} if AppWidgetInstaller is supported, {@code false} otherwise.
     */
    boolean isSupported(Context context);

    String getLauncherPackage();

    AppWidgetInstallerCapabilities getCapabilities();
}
