/*
 * Sends a request to the home-screen launcher asking it to place a given app widget. isSupported
 * accepts only when all of these hold: the subclass names a launcher package, the default
 * launcher's package and activity match the subclass's names, the target component resolves for
 * the action, and isPermitted agrees. installWidget then builds an explicit Intent for that
 * component and action and lets the subclass add the widget's component. It adds screen, cell,
 * span and size values only for the capability bits the subclass reports, then passes the Intent
 * to the subclass's launch. The putComponent and set* hooks do nothing unless overridden, so a
 * value whose setter is not overridden never reaches the Intent.
 */
package ru.yandex.searchlib.widget.autoinstall;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Locale;

import ru.yandex.searchlib.util.Log;

abstract class BaseAppWidgetInstaller implements AppWidgetInstallerInternal {

    /**
     * Returns false at once when getLauncherPackage gives null, before any PackageManager query.
     */
    public boolean isSupported(final Context context) {
        final String launcherPackageName = getLauncherPackage();
        if (launcherPackageName == null) {
            return false;
        }
        final String launcherActivityName = getActivityClassName();

        // A null result, when no default launcher is found, is logged and then turns the whole
        // check false.
        ResolveInfo defaultLauncherInfo = AppWidgetUtils.getDefaultLauncher(context);
        if (Log.isEnabled()) {
            Log.v("[SL:AppWidgetInstaller]", defaultLauncherInfo != null
                    ? String.format("Default launcher %s was found", new ComponentName(
                        defaultLauncherInfo.activityInfo.packageName,
                        defaultLauncherInfo.activityInfo.name).flattenToString())
                    : "Default launcher was not found");
        }

        // Both names must match exactly, so a default launcher with the right package but another
        // activity class is rejected. The cheaper name checks run first, and the component lookup
        // and permission check run only if they pass.
        return defaultLauncherInfo != null
                && launcherPackageName.equals(defaultLauncherInfo.activityInfo.packageName)
                && launcherActivityName.equals(defaultLauncherInfo.activityInfo.name)
                && isAvailable(context, launcherPackageName, getWidgetClassName(), getAction())
                && isPermitted(context);
    }

    @Override
    public final boolean installWidget(final Context context, String packageName, String className,
                                 int screenNum, int cellX, int cellY, int spanX, int spanY, int w, int h) {
        // isSupported is checked again here, so a caller that skipped it still gets false instead
        // of a request to an unsuitable launcher.
        if (isSupported(context)) {
            final String launcherPackageName = getLauncherPackage();

            // This mirrors the null check in isSupported, because getLauncherPackage is called
            // again here rather than reused.
            if (launcherPackageName != null) {
                final Intent intent = new Intent()
                        .setClassName(launcherPackageName, getWidgetClassName())
                        .setAction(getAction());

                if (Log.isEnabled()) {
                    Log.v("[SL:AppWidgetInstaller]", String.format(Locale.US,
                            "screenNum: %d, cellX: %d, cellY: %d, spanX: %d, spanY: %d, width: %d, height: %d",
                            screenNum, cellX, cellY, spanX, spanY, w, h));
                }

                putComponent(intent, packageName, className);
                final AppWidgetInstallerCapabilities capabilities = getCapabilities();
                // Capability bits: 1/2 screen number (supported/default), 4/8 cell, 16/32 span, 64/128 size
                if (capabilities.hasFlags(1)) {
                    // A negative screenNum means none was given: with bit 2 it becomes 0,
                    // otherwise no screen value is set. For example, -1 with only bit 1 adds
                    // nothing.
                    if (screenNum >= 0) {
                        setScreenNum(intent, screenNum);
                    } else if (capabilities.hasFlags(2)) {
                        setScreenNum(intent, 0);
                    }
                }
                if (capabilities.hasFlags(4)) {
                    final boolean defaultCell = capabilities.hasFlags(8);
                    // Cell coordinates accept 0 as a real position (>= 0), and the fallback
                    // default is 0.
                    if (cellX >= 0) {
                        setCellX(intent, cellX);
                    } else if (defaultCell) {
                        setCellX(intent, 0);
                    }
                    if (cellY >= 0) {
                        setCellY(intent, cellY);
                    } else if (defaultCell) {
                        setCellY(intent, 0);
                    }
                }
                if (capabilities.hasFlags(16)) {
                    final boolean defaultSpan = capabilities.hasFlags(32);
                    // Spans must be positive, and the default is 1. For example, spanX 0 under
                    // bits 16 and 32 calls setSpanX(intent, 1), while spanX 3 passes through.
                    if (spanX > 0) {
                        setSpanX(intent, spanX);
                    } else if (defaultSpan) {
                        setSpanX(intent, 1);
                    }
                    if (spanY > 0) {
                        setSpanY(intent, spanY);
                    } else if (defaultSpan) {
                        setSpanY(intent, 1);
                    }
                }
                if (capabilities.hasFlags(64)) {
                    final boolean defaultSize = capabilities.hasFlags(128);
                    // Width and height follow the span rule: a value of 0 or less falls back to 1
                    // only when bit 128 is set.
                    if (w > 0) {
                        setWidth(intent, w);
                    } else if (defaultSize) {
                        setWidth(intent, 1);
                    }
                    if (h > 0) {
                        setHeight(intent, h);
                    } else if (defaultSize) {
                        setHeight(intent, 1);
                    }
                }
                // The result is whatever launch reports, which is whether delivery was attempted
                // without a SecurityException, not whether the widget was placed.
                return launch(context, intent);
            }
        }
        return false;
    }

    /**
     * Defaults to true, and subclasses override it to require a launcher permission.
     */
    protected boolean isPermitted(final Context context) {
        return true;
    }

    protected abstract String getAction();
    protected abstract String getActivityClassName();
    protected abstract String getWidgetClassName();
    protected abstract boolean isAvailable(Context context, String packageName, String className, String action);
    protected abstract boolean launch(Context context, Intent intent);
    /**
     * No-op hooks: a subclass overrides only the extras its launcher understands.
     */
    protected void putComponent(final Intent intent, final String packageName, final String className) {
    }
    protected void setScreenNum(Intent intent, int screenNum) {
    }
    protected void setCellX(Intent intent, int cellX) {
    }
    protected void setCellY(Intent intent, int cellY) {
    }
    protected void setSpanX(Intent intent, int spanX) {
    }
    protected void setSpanY(Intent intent, int spanY) {
    }
    protected void setWidth(Intent intent, int w) {
    }
    protected void setHeight(Intent intent, int h) {
    }
}
