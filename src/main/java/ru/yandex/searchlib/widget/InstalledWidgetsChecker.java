/*
 * Detects placed widgets in two ways. For this app it asks AppWidgetManager for the provider's
 * widget ids. For other apps it finds each installed package that declares a receiver with the
 * same class name and queries a content URI that WidgetInfoContentProvider builds for that package
 * and class. Nothing is cached, so each call queries the package manager, widget manager or
 * content resolver again.
 */
package ru.yandex.searchlib.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.yandex.searchlib.ContentQueryWrapper;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.util.ArrayUtils;
import ru.yandex.searchlib.util.CollectionUtils;
import ru.yandex.searchlib.util.Log;

public class InstalledWidgetsChecker {

    private static final String LOG_TAG = "[SL:InstalledWidgetsChecker]";

    private final Context appContext;

    public InstalledWidgetsChecker(final Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Probes every installed package for a receiver named widgetClass, with one getReceiverInfo
     * call per package; a package without one throws NameNotFoundException and is skipped. Returns
     * null when the package list cannot be read or is empty, and otherwise a set that may be
     * empty.
     */
    private Set<ComponentName> findReceiverComponents(String widgetClass) {
        PackageManager pm = appContext.getPackageManager();
        List<PackageInfo> info;
        try {
            info = pm.getInstalledPackages(0);
        } catch (Exception ignored) {
            return null;
        }
        if (info.isEmpty()) {
            return null;
        } else {
            Set<ComponentName> res = new HashSet<>(info.size());
            for (PackageInfo pi : info) {
                ComponentName cmp = new ComponentName(pi.packageName, widgetClass);
                try {
                    pm.getReceiverInfo(cmp, 0);
                } catch (PackageManager.NameNotFoundException ignored) {
                    continue;
                }
                res.add(cmp);
            }
            return res;
        }
    }

    /**
     * Reads column 1 of each row as a widget count and stops at the first positive value. A null
     * cursor, no positive row or any exception gives false.
     */
    public boolean hasInstalledWidgetReceiver(final MetricaLogger logger,
                                              final ComponentName componentName) {
        Log.d(LOG_TAG, "[Ext] Check " + componentName.toShortString());
        final Uri contentUri = WidgetInfoContentProvider.buildUri(
                componentName.getPackageName(),
                componentName.getClassName()
        );
        try {
            final Cursor cursor = ContentQueryWrapper.query(appContext.getContentResolver(),
                    contentUri, null, null, null, null, logger
            );
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        final int installedWidgetCount = cursor.getInt(1);
                        if (installedWidgetCount > 0) {
                            Log.d(LOG_TAG, "[Ext] Widget installed: " + componentName.toShortString());
                            return true;
                        }
                    }
                } finally {
                    // The cursor is closed on every path, including the early return.
                    cursor.close();
                }
            }
        } catch (Exception ignored) {
            // A failed query counts as no installed widget.
        }
        return false;
    }

    /**
     * Receivers found for all classes are merged into one set, so duplicate components are queried
     * once. This app's own package is excluded, and the first package that reports a widget ends
     * the search.
     */
    public boolean hasExternalWidget(final MetricaLogger logger, final String... widgetClasses) {
        HashSet<ComponentName> components = new HashSet<>();
        for (String widgetClass : widgetClasses) {
            Set<ComponentName> found = findReceiverComponents(widgetClass);
            if (found != null) {
                components.addAll(found);
            }
        }
        if (CollectionUtils.isEmpty(components)) {
            return false;
        }
        final String currentPackage = appContext.getPackageName();
        for (ComponentName componentName : components) {
            if (currentPackage.equals(componentName.getPackageName())) {
                continue;
            }
            if (hasInstalledWidgetReceiver(logger, componentName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The own package name does not change between iterations. The first class with at least one
     * widget id returns true, and an empty argument list gives false.
     */
    public boolean hasOwnWidget(final String... widgetClasses) {
        for (String widgetClass : widgetClasses) {
            String ownPackage = appContext.getPackageName();
            Log.d(LOG_TAG, "[Own] Check " + ownPackage + "/" + widgetClass);
            final boolean hasAppWidgets = hasAppWidgets(ownPackage, widgetClass);
            if (hasAppWidgets) {
                Log.d(LOG_TAG, "[Own] Widget installed: " + ownPackage + "/" + widgetClass);
                return true;
            }
        }
        return false;
    }

    public int[] getAppWidgetIds(final String componentPackage, final String componentName) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
        return appWidgetManager.getAppWidgetIds(new ComponentName(componentPackage, componentName));
    }

    /**
     * True only when AppWidgetManager returns at least one id for the component.
     */
    public boolean hasAppWidgets(final String componentPackage, final String componentName) {
        final int[] appWidgetIds = getAppWidgetIds(componentPackage, componentName);
        return !ArrayUtils.isEmpty(appWidgetIds);
    }
}
