/*
 * Contract for one widget element: createRemoteViews builds its layout, bindViews fills it for a
 * widget id, and the other methods describe the element.
 */
package ru.yandex.searchlib.widget.ext.elements;

import android.content.Context;
import android.widget.RemoteViews;

public interface WidgetElement {
    int getPriority();
    int getBackgroundColor(final Context context);

    void bindViews(Context context, RemoteViews views, int widgetId);

    String getName();
    int getIconRes();
    String getTitle(Context context);

    RemoteViews createRemoteViews(Context context);
}
