/*
 * Supplies the launcher-specific details its base installer needs: the target launcher package and
 * activity, the receiver class and action, and how screen, cell, span and component are written
 * into an Intent as extras.
 */
package ru.yandex.searchlib.widget.autoinstall;

import android.content.Intent;

final class AsusAppWidgetInstaller extends BaseAppWidgetInstallerByBroadcastReceiver {

    /**
     * Installable with screen and position choice and instant install, but without the size
     * capability or an install check: flags 1 | 4 | 16 | 512 = 533.
     */
    private static final AppWidgetInstallerCapabilities CAPABILITIES =
            new AppWidgetInstallerCapabilities(true, true, true, false, false, true);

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

    /**
     * The screen is stored as a long extra, so a reader must use getLongExtra; getIntExtra under
     * this key would return its default.
     */
    @Override
    protected void setScreenNum(Intent intent, int screen) {
        intent.putExtra(WIDGET_SCREEN, (long) screen);
    }

    @Override
    protected void setCellX(Intent intent, int cellX) {
        intent.putExtra(WIDGET_CELL_X, cellX);
    }

    @Override
    protected void setCellY(Intent intent, int cellY) {
        intent.putExtra(WIDGET_CELL_Y, cellY);
    }

    /**
     * The span is written as two int extras, one per axis.
     */
    @Override
    protected void setSpanX(Intent intent, int spanX) {
        intent.putExtra(WIDGET_SPAN_X, spanX);
    }

    @Override
    protected void setSpanY(Intent intent, int spanY) {
        intent.putExtra(WIDGET_SPAN_Y, spanY);
    }

    /**
     * Package and class are sent as two separate string extras rather than as a ComponentName.
     */
    @Override
    protected void putComponent(Intent intent, String widgetPackage, String widgetClass) {
        intent.putExtra(WIDGET_PACKAGE_NAME, widgetPackage)
                .putExtra(WIDGET_CLASS_NAME, widgetClass);
    }

    private static final String LAUNCHER_PACKAGE = "com.asus.launcher";
    /**
     * The activity class name sits outside the LAUNCHER_PACKAGE name prefix, so both strings are
     * given separately.
     */
    private static final String LAUNCHER_CLASS_NAME = "com.android.launcher3.Launcher";

    private static final String RECEIVER_CLASS_NAME = "com.asus.launcher.AsusInstallWidgetReceiver";
    private static final String INSTALL_ACTION = "com.asus.launcher.INSTALL_WIDGET_RECEIVER";

    // Constant extras.
    private static final String WIDGET_PACKAGE_NAME = "widget_package_name";
    private static final String WIDGET_CLASS_NAME = "widget_class_name";
    private static final String WIDGET_SCREEN = "widget_screen";
    private static final String WIDGET_CELL_X = "widget_cellx";
    private static final String WIDGET_CELL_Y = "widget_celly";
    private static final String WIDGET_SPAN_X = "widget_spanx";
    private static final String WIDGET_SPAN_Y = "widget_spany";
}
