/*
 * Adds battery handling on top of the base widget events for devices with JobScheduler. After
 * widgets are updated or changed, it requests a battery refresh when any of the given widgets
 * holds a Battery element. It stops AlarmManagerBatteryWatcher updates once the provider is
 * disabled or when no remaining widget holds a Battery element.
 */
package ru.yandex.searchlib.widget.ext.compat;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import ru.yandex.searchlib.widget.ext.AlarmManagerBatteryWatcher;
import ru.yandex.searchlib.widget.ext.WidgetPreferences;
import ru.yandex.searchlib.widget.ext.WidgetUtils;

@TargetApi(21)
public class WidgetExtEventsHandlerApi21 extends WidgetExtEventsHandler {
    @Override
    public final void onAppWidgetsUpdated(Context context, int[] appWidgetIds) {
        super.onAppWidgetsUpdated(context, appWidgetIds);
        if (WidgetPreferences.containsElementForIds(context, appWidgetIds, "Battery")) {
            WidgetExtEventsHandler.updateBattery(context);
        }
    }

    @Override
    public final void onWidgetDisabled(Context context, Class<? extends AppWidgetProvider> clazz) {
        super.onWidgetDisabled(context, clazz);
        AlarmManagerBatteryWatcher.cancelUpdates(context);
    }

    @Override
    public final void onAppWidgetsChanged(Context context, int[] appWidgetIds) {
        super.onAppWidgetsChanged(context, appWidgetIds);
        if (WidgetPreferences.containsElementForIds(context, appWidgetIds, "Battery")) {
            WidgetExtEventsHandler.updateBattery(context);
        }
    }

    @Override
    public final void onAppWidgetsDeleted(Context context, int[] appWidgetIds) {
        super.onAppWidgetsDeleted(context, appWidgetIds);

        // Checks every widget still present rather than the deleted ids, so the watcher keeps
        // running while any other widget shows a Battery element.
        int[] otherWidgetIds = WidgetUtils.getAllWidgetIds(context);
        if (!WidgetPreferences.containsElementForIds(context, otherWidgetIds, "Battery")) {
            AlarmManagerBatteryWatcher.cancelUpdates(context);
        }
    }
}
