/*
 * Helpers that build and read the intents, URIs and pending intents of the extended widget. The
 * widget id travels in the standard AppWidgetManager.EXTRA_APPWIDGET_ID extra. Through putWidgetId
 * it also goes into a searchLibWidget: data URI carrying the id as a query parameter. Because
 * intent matching compares data but not extras, intents for different widgets stay distinct.
 */
package ru.yandex.searchlib.widget.ext;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ru.yandex.searchlib.deeplinking.WidgetDeepLinkBuilder;

public final class WidgetIntentHelper {

    static Intent buildDeepLinkIntent(final Context context, final int widgetId) {
        // Opens the settings deep link for the given widget.
        return WidgetDeepLinkBuilder.settings(widgetId).buildIntent(context);
    }

    public static int getWidgetId(final Intent clickIntent) {
        // Returns AppWidgetManager.INVALID_APPWIDGET_ID when the extra is missing.
        return clickIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    static Intent createServiceIntent(final Context context, final String action) {
        return new Intent(context, WidgetService.class).setAction(action);
    }

    public static Intent putWidgetId(final Intent intent, final int widgetId) {
        return putWidgetIdAndUri(intent, buildWidgetUri(widgetId), widgetId);
    }

    static Intent putWidgetIdAndUri(final Intent intent, final Uri uri, final int widgetId) {
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // A null uri leaves the intent's existing data as it was.
        if (uri != null) {
            intent.setData(uri);
        }
        return intent;
    }

    static Uri.Builder buildWidgetUriBuilder(final int widgetId) {
        // The query parameter key is the extra's name string, and the value is the decimal id.
        return Uri.parse("searchLibWidget:")
                .buildUpon()
                .appendQueryParameter(AppWidgetManager.EXTRA_APPWIDGET_ID, String.valueOf(widgetId));
    }

    public static int[] getWidgetIds(final Bundle extras) {
        int[] widgetIds = null;
        if (extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
            widgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        }
        // A missing key or a null array both become an empty array, so callers never get null.
        return widgetIds != null ? widgetIds : new int[0];
    }

    static PendingIntent createUpdateIntent(final Context context,
            final int widgetId) {
        // Every widget uses request code 0, yet each still gets its own pending intent because the
        // data URI differs. FLAG_UPDATE_CURRENT replaces the extras of an existing matching one.
        return PendingIntent.getBroadcast(context, 0, WidgetIntentHelper.putWidgetId(
                        new Intent().setClass(context, WidgetExtEventsReceiver.class)
                                .setAction("ru.yandex.searchlib.widget.REQUEST_UPDATE_INFORMERS"),
                        widgetId),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    static Uri buildWidgetUri(final int widgetId) {
        return buildWidgetUriBuilder(widgetId).build();
    }

    public static int[] getWidgetIdsFromIntent(final Intent intent) {
        final Bundle extras = intent.getExtras();
        // An intent without extras also yields an empty array.
        if (extras != null) {
            return WidgetIntentHelper.getWidgetIds(extras);
        } else {
            return new int[0];
        }
    }
}
