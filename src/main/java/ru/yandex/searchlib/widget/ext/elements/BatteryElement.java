/*
 * Battery informer element for the widget. It reads the current battery state, shows the level as
 * text and picks a level icon, with a separate charging icon set when the device is plugged in.
 * The three static tables line up by index, so levelThresholds[i] is the lowest level that uses
 * levelIcons[i] or chargingIcons[i]. The create factory returns BatteryElementApi21 when
 * Utils.isJobSchedulerSupported is true and BatteryElementApi15 otherwise. A tap opens the battery
 * informer deep link for the widget.
 */
package ru.yandex.searchlib.widget.ext.elements;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

import ru.yandex.searchlib.deeplinking.WidgetDeepLinkBuilder;
import ru.yandex.searchlib.util.RemoteViewsUtils;
import ru.yandex.searchlib.util.Utils;
import ru.yandex.searchlib.widget.ext.Battery;
import ru.yandex.searchlib.widget.ext.R;

public abstract class BatteryElement implements WidgetElement {

    /**
     * Icons for an unplugged battery. This table must keep the same length and order as
     * levelThresholds, since findLevelIndex can return any index up to 12 into it.
     */
    static final int[] levelIcons = new int[] {
        R.drawable.searchlib_widget_informer_battery_empty_low, // 0
        R.drawable.searchlib_widget_informer_battery_5_low, // 1
        R.drawable.searchlib_widget_informer_battery_10_low, // 2
        R.drawable.searchlib_widget_informer_battery_15_low, // 3
        R.drawable.searchlib_widget_informer_battery_20, // 4
        R.drawable.searchlib_widget_informer_battery_30, // 5
        R.drawable.searchlib_widget_informer_battery_40, // 6
        R.drawable.searchlib_widget_informer_battery_50, // 7
        R.drawable.searchlib_widget_informer_battery_60, // 8
        R.drawable.searchlib_widget_informer_battery_70, // 9
        R.drawable.searchlib_widget_informer_battery_80, // 10
        R.drawable.searchlib_widget_informer_battery_90, // 11
        R.drawable.searchlib_widget_informer_battery_100, // 12
    };

    /**
     * Charging counterparts of levelIcons, indexed the same way.
     */
    static final int[] chargingIcons = new int[] {
        R.drawable.searchlib_widget_informer_battery_empty_charging,
        R.drawable.searchlib_widget_informer_battery_5_charging,
        R.drawable.searchlib_widget_informer_battery_10_charging,
        R.drawable.searchlib_widget_informer_battery_15_charging,
        R.drawable.searchlib_widget_informer_battery_20_charging,
        R.drawable.searchlib_widget_informer_battery_30_charging,
        R.drawable.searchlib_widget_informer_battery_40_charging,
        R.drawable.searchlib_widget_informer_battery_50_charging,
        R.drawable.searchlib_widget_informer_battery_60_charging,
        R.drawable.searchlib_widget_informer_battery_70_charging,
        R.drawable.searchlib_widget_informer_battery_80_charging,
        R.drawable.searchlib_widget_informer_battery_90_charging,
        R.drawable.searchlib_widget_informer_battery_100_charging,
    };

    // Lower bound of the battery level for each icon index
    static final int[] levelThresholds = new int[] {
        0,
        3,
        8,
        12,
        16,
        25,
        35,
        45,
        55,
        65,
        75,
        85,
        95
    };

    protected BatteryElement() {}

    // Index of the highest threshold not above the given level
    static int findLevelIndex(final int batteryLevel) {
        // binarySearch needs levelThresholds sorted ascending. On a miss it returns minus the
        // insertion point, minus one.
        final int levelIndex = Arrays.binarySearch(levelThresholds, batteryLevel);
        // On a miss, -levelIndex - 2 is the insertion point minus one, which is the last threshold
        // below the level. A level of 50 gives -9 and so index 7 (threshold 45). A level of 100
        // gives index 12. The unknown level -1 gives -1, which Math.max clamps to 0.
        return levelIndex >= 0 ? levelIndex : Math.max(0, -levelIndex - 2);
    }

    public static BatteryElement create(final Context context) {
        if (Utils.isJobSchedulerSupported(context)) {
            return new BatteryElementApi21();
        } else {
            return new BatteryElementApi15();
        }
    }

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public int getBackgroundColor(final Context context) {
        return ContextCompat.getColor(context, R.color.searchlib_widget_preview_element_battery_background);
    }

    protected int getIconForState(final Battery.State state) {
        final int levelIndex = findLevelIndex(state.level);
        // Both tables use the same index, so the plugged flag only swaps the artwork and never the
        // level step.
        return !state.plugged ? levelIcons[levelIndex] : chargingIcons[levelIndex];
    }

    @Override
    public void bindViews(final Context context, final RemoteViews views, final int widgetId) {
        final Battery.State state = Battery.getState(context);
        // A level of -1 is shown as "?" rather than "-1%", and its icon index is 0.
        final String level = state.level != -1 ? String.valueOf(state.level) + "%" : "?";
        views.setTextViewText(R.id.battery_status, level);
        final int iconResource = getIconForState(state);
        views.setImageViewResource(R.id.battery_image, iconResource);

        // FLAG_UPDATE_CURRENT lets a later bind for the same widget replace the extras of an
        // existing matching PendingIntent.
        final PendingIntent pendingIntent = WidgetDeepLinkBuilder.informer("battery", widgetId).createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViewsUtils.setOnClickIntent(views, R.id.battery_widget, pendingIntent);
    }

    @Override
    public String getName() {
        return "Battery";
    }

    @Override
    public int getIconRes() {
        return R.drawable.searchlib_widget_informer_battery_100;
    }

    @Override
    public String getTitle(final Context context) {
        return context.getString(R.string.searchlib_widget_preferences_element_battery_title);
    }

    @Override
    public RemoteViews createRemoteViews(final Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.searchlib_widget_battery_element);
    }
}
