/*
 * Installs a widget through the pin-widget request of AppWidgetManager, which exists from Android
 * O. isSupported requires that API level, platform support for pin requests and a manufacturer not
 * listed in BANNED_MANUFACTURERS. installWidget repeats these checks and then asks for the pin. It
 * names no launcher package.
 */
package ru.yandex.searchlib.widget.autoinstall;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import ru.yandex.searchlib.util.DeviceUtils;
import ru.yandex.searchlib.util.Log;

final class AndroidNativeAppWidgetInstaller implements AppWidgetInstallerInternal {

    /**
     * Only the instant-install bit is set, giving flags 512, so hasFlags(CAPABILITY_INSTALLABLE)
     * is false for this installer.
     */
    private final AppWidgetInstallerCapabilities CAPABILITIES =
            new AppWidgetInstallerCapabilities(false, false, false, false, false, true);

    @Override
    public String getLauncherPackage() {
        return null;
    }

    @Override
    public AppWidgetInstallerCapabilities getCapabilities() {
        return CAPABILITIES;
    }

    @Override
    public boolean isSupported(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        boolean supported = manager.isRequestPinAppWidgetSupported();

        if (Log.isEnabled()) {
            Log.d("[SL:AndroidOWidgetInstaller]", "Native widget install support: " + supported);
        }

        // A match on any listed manufacturer name vetoes support even when the platform reports
        // pinning as available.
        boolean bannedManufacturer = false;
        for (String bannedManufacturerName : BANNED_MANUFACTURERS) {
            if (DeviceUtils.isManufacturer(bannedManufacturerName)) {
                bannedManufacturer = true;
                break;
            }
        }

        if (Log.isEnabled()) {
            Log.d("[SL:AndroidOWidgetInstaller]", "Native widget install support banned: " + bannedManufacturer);
        }

        return !bannedManufacturer && supported;
    }

    @Override
    public boolean installWidget(Context context,
                                  String widgetPackage, String widgetClass,
                                  int screen,
                                  int cellX, int cellY,
                                  int spanX, int spanY,
                                  int minWidth, int minHeight) {
        // The screen, cell, span and minimum-size arguments are not used by this installer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        if (!isSupported(context)) {
            return false;
        }

        // Built from the context, so widgetPackage is not consulted and the class must be in this
        // app's package.
        ComponentName widgetComponentName = new ComponentName(context, widgetClass);

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Passes an empty extras Bundle and no success callback; the boolean says whether the
        // platform accepted the pin request, not whether a widget was placed.
        return manager.requestPinAppWidget(widgetComponentName, new Bundle(), null);
    }

    private static final String[] BANNED_MANUFACTURERS = {
            "xiaomi",
            "meizu",
    };
}
