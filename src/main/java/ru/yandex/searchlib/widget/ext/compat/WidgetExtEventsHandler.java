/*
 * Turns app widget lifecycle callbacks and informer requests into intents for the widget action
 * starter; create picks a job-capable or a legacy subclass. The static helpers each wrap one
 * action string, sometimes with widget ids or options, and send it through
 * WidgetActionStarterHelper. The instance callbacks keep per-provider enabled flags and per-widget
 * preferences in WidgetPreferences. They also toggle NextAlarmReceiver and report enable and
 * disable events to WidgetStat.
 */
package ru.yandex.searchlib.widget.ext.compat;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.stat.WidgetStat;
import ru.yandex.searchlib.util.DeviceUtils;
import ru.yandex.searchlib.util.Utils;
import ru.yandex.searchlib.widget.ext.NextAlarmReceiver;
import ru.yandex.searchlib.widget.ext.WidgetIntentHelper;
import ru.yandex.searchlib.widget.ext.WidgetPreferences;

public abstract class WidgetExtEventsHandler {
    /**
     * Delay of 20 seconds (20000 ms) before the first standby-bucket update after a provider is
     * first enabled on a restricted app.
     */
    private static final long standbyDelayMs = TimeUnit.SECONDS.toMillis(20);

    /**
     * Builds a new handler on each call, choosing by Utils.isJobSchedulerSupported, the same test
     * WidgetActionStarterProvider uses.
     */
    public static WidgetExtEventsHandler create(Context context) {
        if (Utils.isJobSchedulerSupported(context)) {
            return new WidgetExtEventsHandlerApi21();
        } else {
            return new WidgetExtEventsHandlerApi15();
        }
    }

    private static void sendAppWidgetUpdate(Context context, int[] ids) {
        WidgetActionStarterHelper.startIntent(context,
                new Intent("ru.yandex.searchlib.widget.APPWIDGET_UPDATE")
                        .putExtra("appWidgetIds", ids));
    }

    public static void updateWidgetOptions(Context context, int appWidgetId, Bundle options) {
        WidgetActionStarterHelper.startIntent(context,
                WidgetIntentHelper.putWidgetId(
                        new Intent("ru.yandex.searchlib.widget.APPWIDGET_UPDATE_OPTIONS")
                                .putExtra("widgetOptions", options),
                        appWidgetId));
    }

    /**
     * The id goes under the single appWidgetId key, which is the key WidgetStartJobActionHelper
     * copies for this action.
     */
    public static void requestInformersUpdate(Context context, int appWidgetId) {
        WidgetActionStarterHelper.startIntent(context, new Intent("ru.yandex.searchlib.widget.REQUEST_UPDATE_INFORMERS")
                .putExtra("appWidgetId", appWidgetId));
    }

    public static void cancelInformersUpdate(Context context) {
        WidgetActionStarterHelper.startActionByName(context, "ru.yandex.searchlib.widget.CANCEL_INFORMERS_UPDATE");
    }

    public static void updateInformers(Context context) {
        WidgetActionStarterHelper.startActionByName(context, "ru.yandex.searchlib.widget.UPDATE_INFORMERS");
    }

    public static void openDeepLinkIfSupported(Context context) {
        WidgetActionStarterHelper.openDeepLinkIfSupported(context);
    }

    public static void notifyInformersStarted(Context context) {
        WidgetActionStarterHelper.startActionByName(context, "ru.yandex.searchlib.widget.UPDATE_INFORMERS_STARTED");
    }

    public static void updateStandbyBucket(Context context) {
        WidgetActionStarterHelper.startActionByName(context, "ru.yandex.searchlib.widget.UPDATE_STANDBY_BUCKET");
    }

    public static void updateBattery(Context context) {
        WidgetActionStarterHelper.startActionByName(context, "ru.yandex.searchlib.widget.UPDATE_BATTERY");
    }

    /**
     * The stored provider flag makes the standby-bucket scheduling and the stat report run once
     * per provider. Later calls, until onWidgetDisabled clears the flag, only re-enable
     * NextAlarmReceiver.
     */
    public void onWidgetEnabled(Context context, Class<? extends AppWidgetProvider> clazz) {
        if (!WidgetPreferences.isProviderEnabled(context, clazz)) {
            WidgetPreferences.setProviderEnabled(context, clazz);
            if (DeviceUtils.isAppRestricted(context)) {
                WidgetActionStarterHelper.startActionDelayed(context, "ru.yandex.searchlib.widget.UPDATE_STANDBY_BUCKET",
                        standbyDelayMs);
            }

            new WidgetStat(SearchLibInternalCommon.getMetricaLogger()).reportEnable(true, clazz);
        }
        NextAlarmReceiver.enable(context);
    }

    public void onAppWidgetsUpdated(Context context, int[] appWidgetIds) {
        sendAppWidgetUpdate(context, appWidgetIds);
    }

    /**
     * Reports the disable and clears the provider flag, so a later enable counts as the first
     * again. It then calls updateShowBarIfNoInformers and cancels pending informer work.
     */
    public void onWidgetDisabled(Context context, Class<? extends AppWidgetProvider> clazz) {
        new WidgetStat(SearchLibInternalCommon.getMetricaLogger()).reportEnable(false, clazz);
        NextAlarmReceiver.disable(context);
        WidgetPreferences.clearProviderEnabled(context.getApplicationContext(), clazz);
        SearchLibInternalCommon.updateShowBarIfNoInformers();
        WidgetActionStarterHelper.cancelInformersUpdate(context);
    }

    /**
     * Behaves exactly like onAppWidgetsUpdated: both send APPWIDGET_UPDATE with the ids, which the
     * job starter runs at once.
     */
    public void onAppWidgetsChanged(Context context, int[] appWidgetIds) {
        sendAppWidgetUpdate(context, appWidgetIds);
    }

    /**
     * Only per-widget preferences are cleared here; provider flags stay until onWidgetDisabled. An
     * empty array does nothing.
     */
    public void onAppWidgetsDeleted(Context context, int[] ids) {
        for (int appWidgetId : ids) {
            WidgetPreferences.clearPreferences(context, appWidgetId);
        }
    }
}
