/*
 * Targets an older Samsung launcher that uses launcher2 class names. It keeps the inherited
 * broadcast delivery, string component extra and span extras, but changes the activity, receiver
 * and action names.
 */
package ru.yandex.searchlib.widget.autoinstall;

import android.content.Context;

final class SamsungOld2016AppWidgetInstaller extends BaseSamsungNewAppWidgetInstaller {
    private static final AppWidgetInstallerCapabilities capabilities =
            new AppWidgetInstallerCapabilities(
            true, false, false, false, true, true, false, false, false, false);

    @Override
    public final AppWidgetInstallerCapabilities getCapabilities() {
        return capabilities;
    }

    /**
     * Returns true, which removes the parent's BIND_WIDGET permission requirement, so only the
     * launcher match and receiver lookup decide support.
     */
    @Override
    protected final boolean isPermitted(final Context context) {
        return true;
    }

    @Override
    protected final String getActivityClassName() {
        return "com.android.launcher2.Launcher";
    }

    @Override
    protected final String getWidgetClassName() {
        return "com.android.launcher2.BindWidgetReceiver";
    }

    @Override
    protected final String getAction() {
        return "com.android.launcher.action.BIND_WIDGET";
    }
}
