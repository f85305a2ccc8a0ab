/*
 * Targets an older Samsung launcher by starting an activity. The widget class name is the launcher
 * activity itself, so the availability check resolves that activity for the install action. The
 * component goes in as a ComponentName extra, and width and height are the only placement values
 * it can add.
 */
package ru.yandex.searchlib.widget.autoinstall;

import android.content.ComponentName;
import android.content.Intent;

final class SamsungOldAppWidgetInstaller extends BaseAppWidgetInstallerByActivity {
    private static final AppWidgetInstallerCapabilities capabilities =
            new AppWidgetInstallerCapabilities(
            false, false, false, false, false, false, true, true, false, false);

    @Override
    public final AppWidgetInstallerCapabilities getCapabilities() {
        return capabilities;
    }

    @Override
    protected final void putComponent(
            final Intent intent, final String packageName, final String className) {
        // Unlike the newer Samsung base, this passes a parcelable ComponentName, not a flattened
        // string.
        intent.putExtra(
                "com.sec.launcher.intent.extra.COMPONENT",
                new ComponentName(packageName, className));
    }

    @Override
    public final String getLauncherPackage() {
        return "com.sec.android.app.launcher";
    }

    @Override
    protected final String getActivityClassName() {
        return "com.android.launcher2.Launcher";
    }

    @Override
    protected final String getWidgetClassName() {
        // Same as getActivityClassName, so the install Intent is sent to the launcher activity
        // that isSupported already matched.
        return "com.android.launcher2.Launcher";
    }

    @Override
    protected final String getAction() {
        return "com.sec.launcher.action.INSTALL_WIDGET";
    }

    @Override
    protected final void setWidth(final Intent intent, final int w) {
        // The value comes from installWidget, where a width of 0 or less becomes 1 only when bit
        // 128 is set, and otherwise no sizeX extra is added.
        intent.putExtra("com.sec.launcher.intent.extra.sizeX", w);
    }

    @Override
    protected final void setHeight(final Intent intent, final int h) {
        intent.putExtra("com.sec.launcher.intent.extra.sizeY", h);
    }
}
