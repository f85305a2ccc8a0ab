/*
 * Supplies the launcher-specific details its base installer needs. These are the launcher package
 * and activity, the receiver class and action string, and a permission check. It also defines how
 * screen, cell position and the widget component are written into an Intent as extras. It does not
 * override the span setters.
 */
package ru.yandex.searchlib.widget.autoinstall;

import android.content.Context;
import android.content.Intent;

import ru.yandex.searchlib.util.PermissionUtils;

final class AlcatelAppWidgetInstaller extends BaseAppWidgetInstallerByBroadcastReceiver {

    /**
     * Installable with screen choice and its own install check, but without position, size or
     * instant install: flags 1 | 4 | 256 = 261.
     */
    private static final AppWidgetInstallerCapabilities CAPABILITIES =
            new AppWidgetInstallerCapabilities(true, true, false, false, true, false);

    @Override
    public AppWidgetInstallerCapabilities getCapabilities() {
        return CAPABILITIES;
    }

    @Override
    public String getLauncherPackage() {
        return LAUNCHER_PACKAGE;
    }

    @Override
    protected String getActivityClassName() {
        return LAUNCHER_CLASS_NAME;
    }

    @Override
    protected String getWidgetClassName() {
        return RECEIVER_CLASS_NAME;
    }

    @Override
    protected String getAction() {
        return INSTALL_ACTION;
    }

    @Override
    protected boolean isPermitted(Context context) {
        // Install is permitted only when PermissionUtils reports PERMISSION as granted for the
        // context.
        return PermissionUtils.isPermissionGranted(context, PERMISSION);
    }

    @Override
    protected void setScreenNum(Intent intent, int screen) {
        intent.putExtra(SCREEN, screen);
    }

    @Override
    protected void setCellX(Intent intent, int cellX) {
        intent.putExtra(CELL_X, cellX);
    }

    @Override
    protected void setCellY(Intent intent, int cellY) {
        intent.putExtra(CELL_Y, cellY);
    }

    /**
     * Package and class are sent as two separate string extras rather than as a ComponentName.
     */
    @Override
    protected void putComponent(Intent intent, String widgetPackage, String widgetClass) {
        intent.putExtra(PACKAGE_NAME, widgetPackage)
                .putExtra(CLASS_NAME, widgetClass);
    }

    private static final String LAUNCHER_PACKAGE = "com.tct.launcher";
    private static final String LAUNCHER_CLASS_NAME = "com.tct.launcher.Launcher";

    private static final String RECEIVER_CLASS_NAME = "com.tct.launcher.InstallShortcutReceiver";
    private static final String INSTALL_ACTION = "com.android.launcher.action.INSTALL_WIDGET";

    // Constant extras.
    private static final String PACKAGE_NAME = "packageName";
    private static final String CLASS_NAME = "className";
    /**
     * Screen and cell values are written as int extras under these keys.
     */
    private static final String SCREEN = "screen";
    private static final String CELL_X = "x";
    private static final String CELL_Y = "y";

    private static final String PERMISSION = "com.android.launcher.permission.INSTALL_SHORTCUT";
}
