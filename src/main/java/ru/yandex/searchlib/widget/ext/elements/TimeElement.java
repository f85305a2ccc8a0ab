/*
 * Clock element for the widget with two variants. Variant 1 uses the big layout and is named
 * TimeBig; any other value uses the regular layout and is named Time. create returns
 * TimeElementApi17 on API 17 and later, and TimeElementApi15 below that. The shared bindViews only
 * attaches the tap deep link and shows or hides the alarm icon.
 */
package ru.yandex.searchlib.widget.ext.elements;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import ru.yandex.searchlib.compat.AlarmCompat;
import ru.yandex.searchlib.deeplinking.WidgetDeepLinkBuilder;
import ru.yandex.searchlib.util.RemoteViewsUtils;
import ru.yandex.searchlib.widget.ext.R;

public abstract class TimeElement implements WidgetElement {

    /**
     * Only the value 1 is treated specially; every other value, including the default 0, selects
     * the regular variant.
     */
    private final int variant;

    protected TimeElement() {
        this(0);
    }

    protected TimeElement(int variant) {
        this.variant = variant;
    }

    public static TimeElement create(int variant) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return new TimeElementApi17(variant);
        } else {
            return new TimeElementApi15(variant);
        }
    }

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public int getBackgroundColor(final Context context) {
        return ContextCompat.getColor(context, R.color.searchlib_widget_preview_element_time_background);
    }

    @Override
    public void bindViews(final Context context, final RemoteViews views, final int widgetId) {
        final PendingIntent pendingIntent = WidgetDeepLinkBuilder.informer("time", widgetId)
                .createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViewsUtils.setOnClickIntent(views, R.id.time_element_container, pendingIntent);

        // The icon resource is set on each bind before the view is made visible. With no alarm the
        // view is set to GONE, so a later bind hides an icon shown earlier.
        if (AlarmCompat.isAlarmSet(context)) {
            views.setImageViewResource(R.id.alarm_icon, R.drawable.searchlib_widget_alarm_icon);
            views.setViewVisibility(R.id.alarm_icon, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.alarm_icon, View.GONE);
        }
    }

    @Override
    public String getName() {
        // TimeElementApi15 compares this name with "Time" to choose its date format, so the two
        // must stay in step.
        return "Time" + (variant == 1 ? "Big" : "");
    }

    @Override
    public int getIconRes() {
        return R.drawable.searchlib_widget_preferences_element_time_icon;
    }

    @Override
    public String getTitle(final Context context) {
        return context.getString(R.string.searchlib_widget_preferences_element_time_title);
    }

    @Override
    public RemoteViews createRemoteViews(final Context context) {
        final int layoutId = variant == 1
                ? R.layout.searchlib_widget_time_element_big
                : R.layout.searchlib_widget_time_element;
        return new RemoteViews(context.getPackageName(), layoutId);
    }
}
