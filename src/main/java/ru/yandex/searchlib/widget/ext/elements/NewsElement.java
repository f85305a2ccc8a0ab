/*
 * News element for the widget. It has no dynamic content and only attaches a tap action that opens
 * the news informer deep link, carrying the news URL from a string resource as the newsUrl
 * parameter.
 */
package ru.yandex.searchlib.widget.ext.elements;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import ru.yandex.searchlib.deeplinking.WidgetDeepLinkBuilder;
import ru.yandex.searchlib.util.RemoteViewsUtils;
import ru.yandex.searchlib.widget.ext.R;

public class NewsElement implements WidgetElement {

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public int getBackgroundColor(final Context context) {
        return ContextCompat.getColor(context, R.color.searchlib_widget_preview_element_news_background);
    }

    @Override
    public void bindViews(final Context context, final RemoteViews views, final int widgetId) {
        final int containerId = R.id.news_widget;
        // The newsUrl value is read from the string resource through the given context on each
        // bind. FLAG_UPDATE_CURRENT replaces the extras of an existing matching intent, so the
        // param follows that latest value.
        final PendingIntent pendingIntent = WidgetDeepLinkBuilder.informer("news", widgetId)
                .appendParam("newsUrl", context.getString(R.string.searchlib_widget_news_url))
                .createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViewsUtils.setOnClickIntent(views, containerId, pendingIntent);
    }

    @Override
    public String getName() {
        return "News";
    }

    @Override
    public int getIconRes() {
        return R.drawable.searchlib_widget_informer_news;
    }

    @Override
    public String getTitle(final Context context) {
        return context.getString(R.string.searchlib_widget_preferences_element_news_title);
    }

    @Override
    public RemoteViews createRemoteViews(final Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.searchlib_widget_news_element);
    }

}
