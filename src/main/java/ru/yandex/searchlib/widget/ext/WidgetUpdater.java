/*
 * Builds RemoteViews for app widgets and pushes them to AppWidgetManager. A layout is derived from
 * each widget's stored size and settings. A renderer is chosen by whether that layout has element
 * lines, and its output is applied in full or partially. Preferences record the install time and
 * whether a full update ever succeeded. Partial updates reload informer data once per batch, run a
 * full update first for any widget not yet initialized, and fall back to a full update if applying
 * the partial one throws. Day-use statistics go through the shared stat object.
 */
package ru.yandex.searchlib.widget.ext;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.TrendSettings;
import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformersUpdater;
import ru.yandex.searchlib.stat.WidgetStat;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.widget.WidgetInfoProvider;
import ru.yandex.searchlib.widget.ext.compat.WidgetActionStarterHelper;

public class WidgetUpdater {
    /**
     * Receives the day-use reports built in sendStat.
     */
    @NonNull
    public final WidgetStat stat;

    public WidgetUpdater(@NonNull final WidgetStat stat) {
        this.stat = stat;
    }

    @Nullable
    private static TrendSettings createTrendSettings(@NonNull final Context context,
                                                     @NonNull final WidgetElementsLayout layout,
                                                     @Nullable WidgetSettings widgetSettings,
                                                     final int widgetId) {
        final List<List<String>> lines = layout.getLines();
        final TrendSettings trendSettings;
        // With no element lines only the search line shows, so no widget trend filtering is
        // needed. Otherwise trends are filtered by this widget's settings and the secondary trend
        // config, reusing caller-supplied settings when given.
        if (lines.isEmpty()) {
            trendSettings = new FilteredWidgetTrendSettings.NoWidgetTrendSettings();
        } else {
            trendSettings = new FilteredWidgetTrendSettings(context.getApplicationContext(),
                                                            widgetSettings == null ? new WidgetSettingsImpl(widgetId) : widgetSettings,
                                                            SearchLibInternalCommon.getSecondaryTrendConfig());
        }
        return trendSettings;
    }

    private static WidgetElementProvider createElementProvider(@NonNull Context context,
                                                               @NonNull Map<String, InformerData> informers,
                                                               int width,
                                                               int height) {
        return new WidgetElementProviderImpl(context,
                                             informers,
                                             SearchLibInternalCommon.getInformersProviders(),
                                             width,
                                             height);
    }

    /**
     * Builds only the structure of a widget's layout, so an empty informer map is enough. A
     * linesHeight of -1 makes getLinesForHeight return its default argument without measuring. Any
     * other value is compared against the dp heights from getHeightForLines.
     */
    public static WidgetElementsLayout createLayout(@NonNull Context context, int widgetId, int linesHeight) {
        WidgetInfoProvider infoProvider = WidgetUtils.getWidgetInfoProvider(context, widgetId);
        WidgetLayoutSettings layoutSettings = new WidgetLayoutSettingsImpl(new WidgetSettingsImpl(widgetId), infoProvider);
        WidgetElementProvider widgetElementProvider = createElementProvider(context,
                                                                            Collections.<String, InformerData>emptyMap(),
                                                                            WidgetPreferences.getMaxWidth(context, widgetId),
                                                                            WidgetPreferences.getMaxHeight(context, widgetId));

        final int linesNumber = WidgetUtils.getLinesForHeight(context,
                                                              linesHeight,
                                                              layoutSettings.getMinElements(),
                                                              layoutSettings.getLineCount(),
                                                              layoutSettings.getColumnCount());

        return new WidgetElementsExpandingLayout(context,
                                                 layoutSettings,
                                                 widgetElementProvider,
                                                 linesNumber - layoutSettings.getColumnCount());
    }

    @NonNull
    private static WidgetRenderer createRenderer(@NonNull final Context context,
                                                 final int widgetId,
                                                 @NonNull final WidgetElementsLayout layout,
                                                 @NonNull final Map<String, InformerData> informers) {

        final InformersUpdater informersUpdater = SearchLibInternalCommon.getInformersUpdater();
        TrendChecker trendChecker = informersUpdater.getTrendChecker();
        TrendSettings widgetTrendSettings = createTrendSettings(context, layout, null, widgetId);

        final WidgetRenderer renderer;

        // An empty layout gives the search-line-only renderer. Any element lines give the full
        // renderer, which also needs the element provider, info provider and per-widget settings.
        if (layout.getLines().isEmpty()) {
            renderer = new WidgetRendererSearchLine(new SearchLineWidgetSettings(), trendChecker, widgetTrendSettings, informers);
        } else {
            WidgetSettings widgetSettings = new WidgetSettingsImpl(widgetId);
            WidgetElementProvider widgetElementProvider = createElementProvider(context,
                                                                                informers,
                                                                                WidgetPreferences.getMaxWidth(context, widgetId),
                                                                                WidgetPreferences.getMaxHeight(context, widgetId));
            WidgetInfoProvider infoProvider = WidgetUtils.getWidgetInfoProvider(context, widgetId);

            renderer = new WidgetRendererFull(layout,
                                              widgetElementProvider,
                                              infoProvider,
                                              widgetSettings,
                                              widgetTrendSettings,
                                              trendChecker,
                                              informers);
        }

        return renderer;
    }

    public static void saveLinesIfChanged(@NonNull final Context context,
                                          final int widgetId,
                                          @NonNull final WidgetElementsLayout layout,
                                          boolean forceSave) {
        final List<List<String>> lines = layout.getLines();
        final int newLinesCount = lines.size();

        if (forceSave || newLinesCount > WidgetPreferences.countLines(context, widgetId)) {
            final int manualLinesCount = WidgetUtils.getWidgetInfoProvider(context, widgetId).getMinLines();
            WidgetPreferences.setLinesCount(context, widgetId, newLinesCount + manualLinesCount);
            for (int iLine = 0; iLine < newLinesCount; ++iLine) {
                WidgetPreferences.setElements(context, lines.get(iLine), iLine, widgetId);
            }

            final Intent intent = WidgetIntentHelper.putWidgetId(
                    new Intent("ru.yandex.searchlib.widget.LINES_CHANGED"), widgetId);

            WidgetActionStarterHelper.startIntent(context, intent);
        }
    }

    /**
     * Keeps, in input order, the ids whose preferences contain any of the given elements. For
     * example, {3, 7, 9} where only 7 contains "Battery" gives {7}. An empty element list returns
     * an empty array, not the input. The buffer is sized for the worst case and trimmed by copyOf.
     */
    @NonNull
    public static int[] filterWidgetIds(@NonNull final Context context,
                                        @NonNull final int[] widgetIds,
                                        @NonNull final String... elements) {
        if (elements.length > 0 && widgetIds.length > 0) {
            int[] filteredWidgetIds = new int[widgetIds.length];
            int iFiltered = 0;
            for (int widgetId : widgetIds) {
                if (WidgetPreferences.containsAnyElement(context, widgetId, elements)) {
                    filteredWidgetIds[iFiltered] = widgetId;
                    ++iFiltered;
                }
            }
            return Arrays.copyOf(filteredWidgetIds, iFiltered);
        } else {
            return new int[0];
        }
    }

    /**
     * A failure inside updateAppWidget is logged and swallowed. The initialized flag is then left
     * unset, so the next partial update first retries a full one. The install time is recorded on
     * the first call, when the stored value is the -1 sentinel, whether or not the update
     * succeeded. Stats are sent only when force is set.
     */
    public final void updateWidget(@NonNull final Context context,
                                   final int widgetId,
                                   @NonNull final AppWidgetManager widgetManager,
                                   @NonNull final WidgetElementsLayout layout,
                                   @NonNull final Map<String, InformerData> informers,
                                   final boolean force) {

        boolean success = false;

        final WidgetRenderer renderer = createRenderer(context, widgetId, layout, informers);

        RemoteViews views = renderer.render(context, widgetId);

        try {
            widgetManager.updateAppWidget(widgetId, views);
            success = true;
        } catch (Exception e) {
            SearchLibInternalCommon.logException(e);
        }

        if (WidgetPreferences.getInstallTime(context, widgetId) == -1) {
            WidgetPreferences.setInstallTime(context, widgetId, System.currentTimeMillis());
        }

        if (force) {
            sendStat(context, widgetId, layout);
        }

        if (success) {
            WidgetPreferences.setInitialized(context, widgetId);
        }
    }

    public final void sendStat(@NonNull final Context context,
                               final int widgetId,
                               @NonNull final WidgetElementsLayout layout) {
        final WidgetSettings widgetSettings = new WidgetSettingsImpl(widgetId);
        final TrendSettings trendSettings = createTrendSettings(context, layout, widgetSettings, widgetId);
        stat.reportDayUse(context,
                          widgetId,
                          SearchLibInternalCommon.getIdsProvider().getUuid(),
                          trendSettings,
                          WidgetUtils.getWidgetInfoProvider(context, widgetId).getProviderClass(),
                          WidgetPreferences.getLinesCount(context, widgetId),
                          widgetSettings.isSearchLineEnabled(context));
    }

    /**
     * Updates only widgets that display one of the named elements. With no elements the filter is
     * empty and nothing happens.
     */
    public final void updateWidgetsByAction(@NonNull final Context context,
                                            @NonNull final String action,
                                            @NonNull final String... elements) {
        int[] widgetIds = WidgetUtils.getAllWidgetIds(context);
        widgetIds = filterWidgetIds(context, widgetIds, elements);
        if (widgetIds.length > 0) {
            partiallyUpdateWidgets(context, widgetIds, action, null);
        }
    }

    public final void partiallyUpdateWidgets(@NonNull final Context context,
                                             @NonNull final int[] widgetIds,
                                             @NonNull final String action,
                                             @Nullable final Bundle extras) {
        if (widgetIds.length > 0) {

            final InformersUpdater informersUpdater = SearchLibInternalCommon.getInformersUpdater();
            // Clearing the cache first makes the fetch return fresh informer data, which is then
            // shared by every widget in this batch.
            informersUpdater.resetCache(context);
            Map<String, InformerData> informers = informersUpdater.getInformers(context);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            for (int widgetId : widgetIds) {
                // The stored maximum height serves as the available height when choosing the line
                // count.
                int linesHeight = WidgetPreferences.getMaxHeight(context, widgetId);
                WidgetElementsLayout layout = createLayout(context, widgetId, linesHeight);
                // A partial update is applied on top of a widget's existing views, so a widget
                // that never had a successful full update gets one first.
                if (!WidgetPreferences.isInitialized(context, widgetId)) {
                    Log.suppressLogging3("[SL:WidgetUpdater]", "partiallyUpdateWidgets called before first widget update for widgetId: " + widgetId);
                    updateWidget(context, widgetId, manager, layout, informers, false);
                }
                WidgetRenderer renderer = createRenderer(context, widgetId, layout, informers);
                RemoteViews partiallyUpdate = renderer.renderPartially(context, widgetId, action, extras);
                // A null result means the renderer has nothing partial to apply for this action.
                if (partiallyUpdate != null) {
                    try {
                        manager.partiallyUpdateAppWidget(widgetId, partiallyUpdate);
                    } catch (Exception e) {
                        // If the partial update throws, a full update redraws the widget instead.
                        updateWidget(context, widgetId, manager, layout, informers, false);
                    }
                }
                // Stats are sent for every widget in the batch, even when no partial view was
                // produced.
                sendStat(context, widgetId, layout);
            }
        }
    }
}
