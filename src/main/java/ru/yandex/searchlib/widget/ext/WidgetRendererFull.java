/*
 * Builds the RemoteViews for the full widget: search line, lines of elements, settings and refresh
 * buttons, region name and last update time. render fills all of these on a new view tree. It
 * hands the search line to a WidgetRendererSearchLine built from the same settings and informer
 * data, and turns each element name from elementsLayout into views through elementProvider.
 * renderPartially also starts from a new tree but binds only the parts its action string names.
 * The region comes from the informer data map given to the constructor, and line backgrounds from
 * the widget settings' transparency.
 */
package ru.yandex.searchlib.widget.ext;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.TrendSettings;
import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.region.Region;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.RemoteViewsUtils;
import ru.yandex.searchlib.widget.WidgetInfoProvider;
import ru.yandex.searchlib.widget.ext.elements.WidgetElement;
import ru.yandex.searchlib.widget.ext.preferences.TransparencyUtils;

/**
 * Renders the full widget: search line, element lines, region and last update time.
 */
public class WidgetRendererFull implements WidgetRenderer {

    private static final String TAG = "[SL:WidgetRendererFull]";

    /**
     * Supplies the lines of element names and the containment checks used when informers are
     * updated.
     */
    public final WidgetElementsLayout elementsLayout;
    /**
     * Turns element names into WidgetElement objects; a name for which it returns null is skipped.
     */
    public final WidgetElementProvider elementProvider;
    private final WidgetRendererSearchLine searchLineRenderer;

    @SuppressWarnings("FieldCanBeLocal")
    private WidgetTransparencyProvider transparencyProvider;
    @SuppressWarnings("FieldCanBeLocal")
    private WidgetInfoProvider infoProvider;
    private RegionProvider regionProvider;

    private static final int containerLayout = R.layout.searchlib_widget_elements_container;
    private static final int lineLayout = R.layout.searchlib_widget_full_line_element_container;

    @SuppressWarnings("ConstructorWithTooManyParameters")
    public WidgetRendererFull(
            WidgetElementsLayout elementsLayout,
            WidgetElementProvider elementProvider,
            WidgetInfoProvider infoProvider,
            WidgetSettings widgetSettings,
            TrendSettings trendSettings,
            TrendChecker trendChecker,
            Map<String, InformerData> informersData) {
        this.searchLineRenderer = new WidgetRendererSearchLine(widgetSettings, trendChecker,
                trendSettings, informersData);
        this.elementsLayout = elementsLayout;
        this.elementProvider = elementProvider;
        // The same WidgetSettings object serves as both the search-line settings and the
        // transparency source.
        this.transparencyProvider = widgetSettings;
        this.infoProvider = infoProvider;
        // The region is read from the same informers map that the search line renderer receives.
        this.regionProvider = new InformersDataRegionProvider(informersData);
    }

    @Override
    public final RemoteViews render(Context context, int appWidgetId) {
        Log.suppressLogging2(TAG, "render(" + String.valueOf(appWidgetId) + ')');
        RemoteViews views = createViews(context);

        searchLineRenderer.renderSearchLine(context, views, appWidgetId);
        renderLines(context, views, appWidgetId);
        bindSettingsIntents(context, appWidgetId, views);
        // Passes visible as true, so the refresh button and update time start out with the update
        // intent.
        bindRefreshIntents(context, appWidgetId, views, true);
        renderRegion(context, appWidgetId, views);

        return views;
    }

    private static RemoteViews createViews(Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.searchlib_widget);
    }

    private static void bindSettingsIntents(Context context, int appWidgetId, RemoteViews views) {
        Intent deepLinkIntent = WidgetIntentHelper.buildDeepLinkIntent(context, appWidgetId);
        // Uses request code 0 and no flags; the same PendingIntent opens the deep link from both
        // the settings button and the region text.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, deepLinkIntent, 0);
        RemoteViewsUtils.setOnClickIntent(views, R.id.prefs_button, pendingIntent);
        RemoteViewsUtils.setOnClickIntent(views, R.id.region, pendingIntent);
    }

    private void bindRefreshIntents(Context context, int appWidgetId, RemoteViews views,
                                    boolean visible) {
        // When not visible, null is passed to both views instead of the update intent.
        PendingIntent intent = visible ? infoProvider.getUpdateIntent(context, appWidgetId) : null;
        RemoteViewsUtils.setOnClickIntent(views, R.id.refresh_button, intent);
        RemoteViewsUtils.setOnClickIntent(views, R.id.last_update_time, intent);
    }

    private void renderLines(Context context, RemoteViews views, int appWidgetId) {
        // The line dump, for example [[Time,Battery][TimeBig]], is built only when logging is on,
        // which avoids the string work otherwise.
        if (Log.isEnabled()) {
            StringBuilder linesStr = new StringBuilder();
            linesStr.append('[');
            for (List<String> line : elementsLayout.getLines()) {
                linesStr.append('[');
                linesStr.append(line != null ? TextUtils.join(",", line) : "");
                linesStr.append(']');
            }
            linesStr.append(']');

            Log.suppressLogging2(TAG, String.format(Locale.US, "renderLines(%d, %s)", appWidgetId, linesStr.toString()));
        }

        // Empties the container so it holds only the line containers added below.
        views.removeAllViews(R.id.lines_container);

        for (List<String> line : elementsLayout.getLines()) {
            int layout = containerLayout;
            // A line holding a single informer element, or just TimeBig, uses lineLayout; any
            // other line, for example [Time, Battery], uses the general container layout.
            if (line.size() == 1) {
                if (elementProvider.isInformerElement(line.get(0)) || "TimeBig".equals(line.get(0))) {
                    layout = lineLayout;
                }
            }
            RemoteViews lineContainerViews = new RemoteViews(context.getPackageName(), layout);

            for (String elementName : line) {
                // Each element gets its own remote views, bound for this widget, and is added to
                // the line in list order.
                WidgetElement element = elementProvider.createElement(elementName);
                if (element != null) {
                    RemoteViews lineViews = element.createRemoteViews(context);
                    element.bindViews(context, lineViews, appWidgetId);
                    lineContainerViews.addView(R.id.searchlib_widget_line, lineViews);
                }
            }

            // Read once per line; each line container gets the background resource that matches
            // this transparency.
            int appWidgetTransparency = transparencyProvider.getTransparency(context);
            RemoteViewsUtils.setBackgroundResource(lineContainerViews, R.id.searchlib_widget_line,
                    TransparencyUtils.getBackgroundResource(appWidgetTransparency));

            views.addView(R.id.lines_container, lineContainerViews);
        }
    }

    @Override
    public final RemoteViews renderPartially(Context context, int appWidgetId,
                                             String action, Bundle extras) {
        Log.suppressLogging2(TAG, "renderPartially(" + String.valueOf(appWidgetId) + ", " + action + ')');
        RemoteViews views = createViews(context);
        List<String> partialRenderElements = null;
        // The cases fall through. UPDATE_INFORMERS renders the search line, informers and refresh
        // button; CANCEL_INFORMERS_UPDATE renders informers and refresh button;
        // STOP_TROBER_SPINNING renders only the refresh button, each time with loading false. An
        // unlisted action returns the new views with nothing set.
        switch (action) {
            case "ru.yandex.searchlib.widget.UPDATE_INFORMERS":
                searchLineRenderer.renderSearchLine(context, views, appWidgetId);
                // fall through
            case "ru.yandex.searchlib.widget.CANCEL_INFORMERS_UPDATE":
                renderInformers(context, views, appWidgetId, null);
                // fall through
            case "ru.yandex.searchlib.widget.STOP_TROBER_SPINNING":
                renderRefreshButton(context, views, appWidgetId, false);
                break;
            case "ru.yandex.searchlib.widget.UPDATE_TIME":
                renderTime(context, views, appWidgetId);
                break;
            case "ru.yandex.searchlib.widget.UPDATE_BATTERY":
                renderBattery(context, views, appWidgetId);
                break;
            case "ru.yandex.searchlib.widget.UPDATE_SPECIFIC_INFORMERS":
                // Without an elementsToUpdate array, partialRenderElements stays null and every
                // informer in the layout is rendered.
                if (extras != null && extras.containsKey("elementsToUpdate")) {
                    String[] elementsToUpdate = extras.getStringArray("elementsToUpdate");
                    if (elementsToUpdate != null) {
                        partialRenderElements = Arrays.asList(elementsToUpdate);
                    }
                }
                renderInformers(context, views, appWidgetId, partialRenderElements);
                break;
            case "ru.yandex.searchlib.widget.UPDATE_INFORMERS_STARTED":
                // When an update starts, the progress bar replaces the refresh button, and battery
                // and time are refreshed.
                renderRefreshButton(context, views, appWidgetId, true);
                renderBattery(context, views, appWidgetId);
                renderTime(context, views, appWidgetId);
                break;
        }

        return views;
    }

    private void renderInformers(Context context, RemoteViews views, int appWidgetId,
                                 List<String> elementsToUpdate) {
        if (Log.isEnabled()) {
            // The log lists the same names the loop below binds, and is built only when logging is
            // on.
            String[] elementNames = WidgetExtInformersHolder.getElementNames();
            List<String> enabledNamesToPrint = new ArrayList<>(
                    elementsToUpdate != null ? elementsToUpdate.size() : elementNames.length);
            for (String elementName : elementNames) {
                if (elementsLayout.containsElement(elementName) && (elementsToUpdate == null || elementsToUpdate.contains(elementName))) {
                    enabledNamesToPrint.add(elementName);
                }
            }
            Log.suppressLogging2(TAG, String.format(Locale.US, "renderInformers(%d, [%s])", appWidgetId, TextUtils.join(",", enabledNamesToPrint)));
        }

        String[] elementNames = WidgetExtInformersHolder.getElementNames();
        for (String elementName : elementNames) {
            // Binds only informers that are in the layout and, when a filter list is given, named
            // in it; binding goes straight into views without creating child views.
            if (elementsLayout.containsElement(elementName) && (elementsToUpdate == null || elementsToUpdate.contains(elementName))) {
                WidgetElement element = elementProvider.createElement(elementName);
                if (element != null) {
                    element.bindViews(context, views, appWidgetId);
                }
            }
        }

        // Region and update time are refreshed after every informer pass.
        renderRegion(context, appWidgetId, views);
    }

    private void renderRefreshButton(Context context, RemoteViews views, int appWidgetId, boolean loading) {
        Log.suppressLogging2(TAG, "renderRefreshButton(" + String.valueOf(appWidgetId) + ", " + loading + ')');

        // Exactly one of the refresh button and the progress bar is visible at a time.
        views.setViewVisibility(R.id.refresh_button, loading ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.progress_bar, loading ? View.VISIBLE : View.GONE);

        renderRegion(context, appWidgetId, views);
        // While loading, null replaces the refresh intent on both the button and the update time.
        bindRefreshIntents(context, appWidgetId, views, !loading);
    }

    private void renderRegion(Context context, int appWidgetId, RemoteViews views) {
        Region region = regionProvider.getRegion();
        // The region is shown only when the resource flag allows it and the provider has a region;
        // otherwise the text is set to null.
        boolean showRegion = context.getResources().getBoolean(R.bool.searchlib_widget_region);
        showRegion = showRegion && region != null;

        String regionStr = showRegion ? region.getName() : null;
        views.setTextViewText(R.id.region, regionStr);

        // A long region title leaves no room for the date
        boolean showTime = !showRegion || region.getName().length() <= 15;
        // For example, a 16-character region name drops the date and leaves only the time; with no
        // region shown, the date is always included.
        renderLastUpdateTime(context, appWidgetId, views, showTime);
    }

    private static void renderLastUpdateTime(final Context context, final int widgetId,
                                             final RemoteViews views, final boolean withDate) {
        // With the resource flag off, the text is cleared and nothing else is bound.
        if (!context.getResources().getBoolean(R.bool.searchlib_widget_last_update_time)) {
            views.setTextViewText(R.id.last_update_time, null);
            return;
        }

        final Long stamp;
        // Widget id -1 uses the current time instead of the stored last update.
        if (widgetId == -1) {
            stamp = System.currentTimeMillis();
        } else {
            stamp = SearchLibInternalCommon.getLocalPreferencesHelper().getMigratedPreferences().getInformersDataPreferences().getLastUpdate();
        }
        // When no update has been recorded, the stub string is shown.
        if (stamp == null) {
            views.setTextViewText(R.id.last_update_time, context.getString(R.string.searchlib_widget_last_update_stub));
        } else {
            String timeFormat = null;
            // Follows the device's 12- or 24-hour setting; with withDate, the date format and
            // delimiter are put in front of the time format.
            if (DateFormat.is24HourFormat(context)) {
                timeFormat = context.getString(R.string.searchlib_widget_time_format_24);
            } else {
                timeFormat = context.getString(R.string.searchlib_widget_time_format_12);
            }

            if (withDate) {
                timeFormat = context.getString(R.string.searchlib_widget_last_update_date_format) + context.getString(R.string.searchlib_widget_last_update_delimiter) + timeFormat;
            }

            CharSequence formattedTime = DateFormat.format(timeFormat, new Date(stamp));

            views.setTextViewText(R.id.last_update_time, formattedTime);
        }
    }

    private void renderBattery(Context context, RemoteViews views, int appWidgetId) {
        Log.suppressLogging2(TAG, "renderBattery(" + String.valueOf(appWidgetId) + ')');
        // Battery and Time elements are built by fixed name and bound into the existing views; a
        // null element leaves those views unchanged.
        WidgetElement batteryElement = elementProvider.createElement("Battery");
        if (batteryElement != null) {
            batteryElement.bindViews(context, views, appWidgetId);
        }
    }

    private void renderTime(Context context, RemoteViews views, int appWidgetId) {
        Log.suppressLogging2(TAG, "renderTime(" + String.valueOf(appWidgetId) + ')');
        WidgetElement timeElement = elementProvider.createElement("Time");
        if (timeElement != null) {
            timeElement.bindViews(context, views, appWidgetId);
        }
    }
}
