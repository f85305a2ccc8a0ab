package ru.yandex.searchlib.widget.ext;

import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

/**
 * Draws a widget into RemoteViews.
 */
public interface WidgetRenderer {
    RemoteViews render(Context context, int appWidgetId);

    /** Only the part of the widget that the action changes. */
    RemoteViews renderPartially(Context context, int appWidgetId, String action, Bundle extras);
}
