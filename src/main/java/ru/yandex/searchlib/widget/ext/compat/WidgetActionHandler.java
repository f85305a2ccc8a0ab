/*
 * Routes widget intents by action string to widget redraws, statistics reports and the start or
 * cancellation of informer updates. handleAction does quick bookkeeping on the calling thread and
 * hands drawing to the shared background executor. It returns true when it queued such work, and
 * in that case it also submits the completion callback to the same executor; otherwise it runs the
 * callback inline. The updater and the statistics object are created lazily under one lock, and
 * the updater is built with the stat instance. Informer refreshes follow a chain: a start shows
 * the started state and arms a 20-second cancellation alarm, which UPDATE_INFORMERS then cancels.
 */
package ru.yandex.searchlib.widget.ext.compat;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformersUpdater;
import ru.yandex.searchlib.preferences.InformersDataPreferences;
import ru.yandex.searchlib.stat.WidgetStat;
import ru.yandex.searchlib.util.ArrayUtils;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.Utils;
import ru.yandex.searchlib.widget.WidgetInfoProvider;
import ru.yandex.searchlib.widget.ext.WidgetElementsLayout;
import ru.yandex.searchlib.widget.ext.WidgetExtInformersHolder;
import ru.yandex.searchlib.widget.ext.WidgetIntentHelper;
import ru.yandex.searchlib.widget.ext.WidgetPreferences;
import ru.yandex.searchlib.widget.ext.WidgetSettings;
import ru.yandex.searchlib.widget.ext.WidgetSettingsImpl;
import ru.yandex.searchlib.widget.ext.WidgetUpdater;
import ru.yandex.searchlib.widget.ext.WidgetUtils;

public abstract class WidgetActionHandler {

    /**
     * Guards lazy creation of both stat and updater.
     */
    private final Object lock = new Object();

    /**
     * Volatile so the double-checked reads in getUpdater and getStat see a fully constructed
     * object once the field is non-null.
     */
    private volatile WidgetUpdater updater;
    private volatile WidgetStat stat;

    private final String logTag;

    protected WidgetActionHandler(String logTag) {
        this.logTag = logTag;
    }

    /**
     * Uses the API 21 handler when JobScheduler is supported and the API 15 handler otherwise;
     * both add work around this class's handleAction.
     */
    public static WidgetActionHandler create(Context context) {
        if (Utils.isJobSchedulerSupported(context)) {
            return new WidgetActionHandlerApi21();
        }
        return new WidgetActionHandlerApi15();
    }

    /**
     * Despite its name, this only reports the stored line count to statistics, together with the
     * widget's provider class; it does not redraw anything.
     */
    private void updateWidget(Context context, WidgetSettings widgetSettings, int appWidgetId) {
        int linesCount = WidgetPreferences.countLines(context, appWidgetId);
        getStat().reportRowsChanged(context, widgetSettings, linesCount,
                getProviderClass(context, appWidgetId));
    }

    /**
     * Returns false without forcing any update when there are no target widgets. Otherwise it
     * forces the informer update and then queues the started-state redraw.
     */
    private boolean startInformersUpdate(Context context, int appWidgetId) {
        int[] appWidgetIds = getWidgetIds(context, appWidgetId);
        if (appWidgetIds.length == 0) {
            Log.d(logTag, "startInformersUpdate: no widgets found. " +
                    "Update informers will not start");
            return false;
        }

        SearchLibInternalCommon.forceInformersUpdate();
        broadcastInformersStarted(context, appWidgetIds);
        return true;
    }

    /**
     * Returns true only for a non-empty id list, which means drawing was queued; the drawing
     * itself happens later on the background executor. The first pass builds and saves a layout
     * for every widget. Informers are then fetched once, after an optional cache reset, and the
     * second pass draws each widget from that one shared map and sends its stat.
     */
    private boolean updateWidgets(final Context context, final boolean resetCache,
                                  final int... widgetIds) {
        if (widgetIds.length > 0) {
            SearchLibInternalCommon.getBackgroundExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final WidgetUpdater updater = getUpdater();
                    if (widgetIds.length > 0) {
                        int widgetsNumber = widgetIds.length;
                        if (widgetsNumber > 0) {
                            WidgetElementsLayout[] layouts = new WidgetElementsLayout[widgetsNumber];
                            for (int i = 0; i < widgetsNumber; i++) {
                                int appWidgetId = widgetIds[i];
                                // The stored maximum height decides which layout the widget gets.
                                int height = WidgetPreferences.getMaxHeight(context, appWidgetId);
                                layouts[i] = WidgetUpdater.createLayout(context, appWidgetId, height);
                                // Passes false here, while the size-change path passes true.
                                WidgetUpdater.saveLinesIfChanged(context, appWidgetId,
                                        layouts[i], false);
                            }
                            InformersUpdater informersUpdater = SearchLibInternalCommon
                                    .getInformersUpdater();
                            // Resetting before getInformers makes the map fetched next reflect a
                            // reload, not the cached data.
                            if (resetCache) {
                                informersUpdater.resetCache(context);
                            }
                            Map<String, InformerData> informers =
                                    informersUpdater.getInformers(context);
                            AppWidgetManager wm = AppWidgetManager.getInstance(context);
                            for (int i = 0; i < widgetsNumber; i++) {
                                updater.updateWidget(context, widgetIds[i], wm, layouts[i],
                                        informers, false);
                                updater.sendStat(context, widgetIds[i], layouts[i]);
                            }
                        }
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Always returns true, since the partial update is only queued; it runs with the STARTED
     * action and no extras.
     */
    private boolean broadcastInformersStarted(final Context context,
                                              final int[] widgetIds) {
        SearchLibInternalCommon.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getUpdater().partiallyUpdateWidgets(context, widgetIds,
                        "ru.yandex.searchlib.widget.UPDATE_INFORMERS_STARTED", null);
            }
        });
        return true;
    }

    /**
     * The invalid id stands for every widget. For example, id 7 gives [7], while
     * INVALID_APPWIDGET_ID gives all widget ids.
     */
    private static int[] getWidgetIds(Context context, int appWidgetId) {
        return appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID
                ? new int[]{appWidgetId} : WidgetUtils.getAllWidgetIds(context);
    }

    /**
     * Looks up the provider class for the id, for use in statistics reports.
     */
    private static Class<? extends AppWidgetProvider> getProviderClass(Context context,
                                                               int appWidgetId) {
        return WidgetUtils.getWidgetInfoProvider(context, appWidgetId).getProviderClass();
    }

    /**
     * Double-checked lazy creation, so at most one WidgetStat exists per handler.
     */
    private WidgetStat getStat() {
        if (stat == null) {
            synchronized(lock) {
                if (stat == null) {
                    stat = new WidgetStat(SearchLibInternalCommon.getMetricaLogger());
                }
            }
        }
        return stat;
    }

    /**
     * Calls getStat while already holding lock; Java monitors are reentrant, so this nested
     * acquisition of the same lock cannot deadlock.
     */
    final WidgetUpdater getUpdater() {
        if (updater == null) {
            synchronized(lock) {
                if (updater == null) {
                    updater = new WidgetUpdater(getStat());
                }
            }
        }
        return updater;
    }


    /**
     * isUpdate starts as true, so the cases that never assign it (UPDATE_INFORMERS,
     * CANCEL_INFORMERS_UPDATE, UPDATE_TIME, UPDATE_BATTERY) return true and queue the callback. A
     * null or unknown action returns false.
     */
    public boolean handleAction(final Context context, Intent intent,
                                Runnable actionCompletedCallback) {
        boolean isUpdate = true;

        String action = intent.getAction();
        if (action != null) {
            Log.d(logTag, "handleAction: " + intent);

            switch (action) {
                // A null last-update time is treated as a first update. It forces an informer
                // refresh and draws without resetting the cache; otherwise the preferences are
                // saved and the cache is reset before drawing. For example, on the first update
                // resetCache is false.
                case "ru.yandex.searchlib.widget.APPWIDGET_UPDATE": {
                    isUpdate = false;
                    int[] appWidgetIds = WidgetIntentHelper.getWidgetIdsFromIntent(intent);
                    if (appWidgetIds.length > 0) {
                        InformersDataPreferences preferences =
                                SearchLibInternalCommon.getLocalPreferencesHelper()
                                        .getMigratedPreferences().getInformersDataPreferences();
                        boolean firstUpdate = preferences.getLastUpdate() == null;
                        if (firstUpdate) {
                            SearchLibInternalCommon.forceInformersUpdate();
                        }

                        if (!firstUpdate) {
                            preferences.save();
                        }
                        // The result is true only if the intent carried at least one widget id.
                        isUpdate = updateWidgets(context, !firstUpdate, appWidgetIds);
                    }
                    break;
                }

                // Both the id and the options bundle extras are required; if either is missing,
                // the method returns false and queues nothing.
                case "ru.yandex.searchlib.widget.APPWIDGET_UPDATE_OPTIONS": {
                    isUpdate = false;
                    // widget size changed
                    if (intent.hasExtra("appWidgetId")
                            && intent.hasExtra("widgetOptions")) {
                        final int appWidgetId = intent.getIntExtra("appWidgetId",
                                AppWidgetManager.INVALID_APPWIDGET_ID);
                        final Bundle options = intent
                                .getBundleExtra("widgetOptions");

                        SearchLibInternalCommon.getBackgroundExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                WidgetUpdater updater = getUpdater();
                                // Below JELLY_BEAN the queued runnable does nothing, although the
                                // method still reports true.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    // The old sizes must be read before the new ones are stored,
                                    // because the change checks below compare against them.
                                    int oldHeight = WidgetPreferences.getMaxHeight(context, appWidgetId);
                                    int oldWidth = WidgetPreferences.getMaxWidth(context, appWidgetId);
                                    Point widgetSize = WidgetUtils.getWidgetSize(context, options);
                                    WidgetPreferences.setMaxWidth(context, appWidgetId, widgetSize.x);
                                    WidgetPreferences.setMaxHeight(context, appWidgetId, widgetSize.y);
                                    WidgetInfoProvider provider =
                                            WidgetUtils.getWidgetInfoProvider(context, appWidgetId);
                                    // Both heights are turned into line counts with the same
                                    // provider default, maximum and minimum, so only a height
                                    // change that crosses a line boundary changes the count.
                                    int oldLines = WidgetUtils.getLinesForHeight(context, oldHeight,
                                            provider.getDefaultLines(), provider.getMaxLines(),
                                            provider.getMinLines());
                                    int newLines = WidgetUtils.getLinesForHeight(context, widgetSize.y,
                                            provider.getDefaultLines(), provider.getMaxLines(),
                                            provider.getMinLines());
                                    // U: changed number of lines
                                    boolean linesChanged = oldLines != newLines || oldHeight == -1;
                                    // W: changed width
                                    boolean widthChanged = oldWidth != widgetSize.x || oldWidth == -1;
                                    // U or W
                                    if (linesChanged || widthChanged) {
                                        // A stored height or width of -1 also counts as a change,
                                        // so the widget is redrawn even when the numbers would
                                        // otherwise match. A width change alone redraws the widget
                                        // but does not save lines.
                                        WidgetElementsLayout layout = WidgetUpdater.createLayout(context,
                                                appWidgetId, widgetSize.y);
                                        if (linesChanged) {
                                            WidgetUpdater.saveLinesIfChanged(context, appWidgetId,
                                                    layout, true);
                                        }
                                        // The preferences are saved and the informer cache is
                                        // reset before the informers are read, so the redrawn
                                        // widget uses freshly loaded data.
                                        SearchLibInternalCommon.getLocalPreferencesHelper()
                                                .getMigratedPreferences().getInformersDataPreferences().save();
                                        InformersUpdater informersUpdater = SearchLibInternalCommon
                                                .getInformersUpdater();
                                        informersUpdater.resetCache(context);
                                        Map<String, InformerData> informers =
                                                informersUpdater.getInformers(context);
                                        AppWidgetManager wm = AppWidgetManager.getInstance(context);
                                        updater.updateWidget(context, appWidgetId, wm, layout, informers,
                                                true);
                                        // The size report carries the new line count and the new
                                        // width and height.
                                        updater.stat.reportSizeChanged(newLines, widgetSize.x,
                                                widgetSize.y, provider.getProviderClass());
                                    }
                                }
                            }
                        });
                        isUpdate = true;
                    }

                    break;
                }

                // Reports an update click only for a specific widget, then starts the update for
                // that widget, or for all widgets when the id is invalid.
                case "ru.yandex.searchlib.widget.REQUEST_UPDATE_INFORMERS": {
                    int appWidgetId = WidgetIntentHelper.getWidgetId(intent);
                    isUpdate = requestUpdate(context, appWidgetId);
                    break;
                }

                // Targets all widgets with the invalid id, so no click statistic is sent.
                case "ru.yandex.searchlib.widget.LOCATION_PERMISSION_GRANTED": {
                    isUpdate = requestUpdate(context, AppWidgetManager.INVALID_APPWIDGET_ID);
                    break;
                }

                // Unlike requestUpdate, this path does not force an informer update; it reports
                // the click, arms the cancellation alarm and shows the started state.
                case "ru.yandex.searchlib.widget.UPDATE_INFORMERS_STARTED": {
                    int appWidgetId = WidgetIntentHelper.getWidgetId(intent);
                    if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                        getStat().reportElementClicked("update",
                                getProviderClass(context, appWidgetId));
                    }
                    int[] appWidgetIds = getWidgetIds(context, appWidgetId);
                    // cancel the update if it does not complete in time
                    WidgetActionStarterHelper.startActionDelayed(context,
                            "ru.yandex.searchlib.informers.INFORMERS_UPDATE_CANCELLED",
                            updateTimeoutMillis);
                    isUpdate = broadcastInformersStarted(context, appWidgetIds);
                    break;
                }

                // Splits all widgets into those showing informer elements and the rest. When the
                // secondary trend config is enabled, widgets without informers but with
                // user-assigned lines join the update list. Every widget left over gets
                // STOP_TROBER_SPINNING. For example, with ids [1,2,3], informers on 1, lines on 2
                // and the config enabled, [1,2] are updated and [3] is stopped.
                case "ru.yandex.searchlib.widget.UPDATE_INFORMERS": {
                    SearchLibInternalCommon.getBackgroundExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            WidgetUpdater updater = getUpdater();
                            int[] ids = WidgetUtils.getAllWidgetIds(context);
                            int[] hasInformerIds = WidgetUpdater.filterWidgetIds(context, ids,
                                    WidgetExtInformersHolder.getElementNames());
                            int[] noInformerIds = ArrayUtils.subtract(ids, hasInformerIds);
                            if (!ArrayUtils.isEmpty(noInformerIds)) {
                                int[] widgetIdsForDrawingTrobers = noInformerIds.length > 0 &&
                                        SearchLibInternalCommon.getSecondaryTrendConfig().isEnabled()
                                        ? getWidgetsWithLinesAssignedByUser(context, noInformerIds)
                                        : new int[0];
                                hasInformerIds = ArrayUtils.concat(hasInformerIds, widgetIdsForDrawingTrobers);
                            }

                            if (hasInformerIds.length > 0) {
                                updater.partiallyUpdateWidgets(context, hasInformerIds,
                                        "ru.yandex.searchlib.widget.UPDATE_INFORMERS", null);
                            }
                            int[] widgetIdsForStoppingTroper = ArrayUtils.subtract(ids, hasInformerIds);
                            if (!ArrayUtils.isEmpty(widgetIdsForStoppingTroper)) {
                                updater.partiallyUpdateWidgets(context, widgetIdsForStoppingTroper,
                                        "ru.yandex.searchlib.widget.STOP_TROBER_SPINNING", null);
                            }
                        }
                    });
                    // The pending cancellation alarm is cancelled on the calling thread, without
                    // waiting for the queued redraw to run.
                    WidgetActionStarterHelper.cancelActionByName(context,
                            "ru.yandex.searchlib.informers.INFORMERS_UPDATE_CANCELLED");
                    break;
                }

                // Sends the cancel action as a partial update to every widget, on the background
                // executor.
                case "ru.yandex.searchlib.widget.CANCEL_INFORMERS_UPDATE": {
                    SearchLibInternalCommon.getBackgroundExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            WidgetUpdater updater = getUpdater();
                            updater.partiallyUpdateWidgets(context, WidgetUtils.getAllWidgetIds(context),
                                    "ru.yandex.searchlib.widget.CANCEL_INFORMERS_UPDATE", null);
                        }
                    });
                    break;
                }

                // An invalid id returns false. For a valid id, a non-empty changedPrefs list
                // triggers the matching statistics. It also marks data invalid for a REGION
                // change, saves the preferences and requests an informer update. The widget is
                // then redrawn with a cache reset whether or not any prefs were listed.
                case "ru.yandex.searchlib.widget.PREFS_CHANGED": {
                    int appWidgetId = WidgetIntentHelper.getWidgetId(intent);
                    if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                        Log.forceDebugLog(logTag, "Received invalid appWidgetId");
                        isUpdate = false;
                    } else {
                        if (intent.hasExtra("changedPrefs")) {
                            List<String> changedPrefs =
                                    intent.getStringArrayListExtra("changedPrefs");
                            if (!changedPrefs.isEmpty()) {
                                WidgetSettings widgetSettings = new WidgetSettingsImpl(appWidgetId);
                                if (changedPrefs.contains("ELEMENTS")) {
                                    int elementsLineNumber = intent
                                            .getIntExtra("elementsLineNumber", 0);
                                    getStat().reportInformersChanged(context, widgetSettings,
                                            elementsLineNumber, getProviderClass(context, appWidgetId));
                                }
                                if (changedPrefs.contains("LINES")) {
                                    updateWidget(context, widgetSettings, appWidgetId);
                                }
                                // The invalid flag is set before the save below, so the save
                                // covers it.
                                if (changedPrefs.contains("REGION")) {
                                    SearchLibInternalCommon.getLocalPreferencesHelper()
                                            .getMigratedPreferences().getInformersDataPreferences()
                                            .setDataInvalid(true);
                                }

                                // write stat
                                getStat().reportWidgetSettingsChanged(context, widgetSettings,
                                        changedPrefs, getProviderClass(context, appWidgetId));

                                SearchLibInternalCommon.getLocalPreferencesHelper()
                                        .getMigratedPreferences().getInformersDataPreferences().save();
                                SearchLibInternalCommon.updateInformers();
                            }
                        }
                        // The list always holds exactly one id here, so this always returns true.
                        isUpdate = updateWidgets(context, true, appWidgetId);
                    }
                    break;
                }

                // Requests an informer update and reports the line count, but queues no drawing
                // itself, so it returns false and the callback runs inline.
                case "ru.yandex.searchlib.widget.LINES_CHANGED": {
                    int appWidgetId = WidgetIntentHelper.getWidgetId(intent);
                    if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                        Log.forceDebugLog(logTag, "Received invalid appWidgetId");
                        isUpdate = false;
                    } else {
                        SearchLibInternalCommon.updateInformers();
                        updateWidget(context, new WidgetSettingsImpl(appWidgetId), appWidgetId);
                        isUpdate = false;
                    }
                    break;
                }

                // Only widgets named in the extras that show at least one requested element are
                // redrawn, and the whole extras bundle is passed on. The method returns true
                // whenever extras exist, even if the runnable later finds nothing to update.
                case "ru.yandex.searchlib.widget.UPDATE_SPECIFIC_INFORMERS": {
                    final Bundle extras = intent.getExtras();
                    if (extras != null) {
                        SearchLibInternalCommon.getBackgroundExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                WidgetUpdater updater = getUpdater();
                                String[] elementsToUpdate = extras.getStringArray(
                                        "elementsToUpdate");
                                if (elementsToUpdate != null && elementsToUpdate.length > 0) {
                                    // The ids from the extras, filtered to those showing any
                                    // requested element.
                                    int[] widgetIds = WidgetIntentHelper.getWidgetIds(extras);
                                    int[] hasInformerIds = WidgetUpdater.filterWidgetIds(context,
                                            widgetIds, elementsToUpdate);
                                    if (hasInformerIds.length > 0) {
                                        updater.partiallyUpdateWidgets(context, hasInformerIds,
                                                "ru.yandex.searchlib.widget.UPDATE_SPECIFIC_INFORMERS",
                                                extras);
                                    }
                                }
                            }
                        });
                        isUpdate = true;
                    } else {
                        isUpdate = false;
                    }
                    break;
                }

                // Redraws the time part of every widget on the background executor.
                case "ru.yandex.searchlib.widget.UPDATE_TIME": {
                    SearchLibInternalCommon.getBackgroundExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            getUpdater().partiallyUpdateWidgets(context,
                                    WidgetUtils.getAllWidgetIds(context), "ru.yandex.searchlib.widget.UPDATE_TIME", null);
                        }
                    });
                    break;
                }

                // Redraws the battery part of every widget on the background executor.
                case "ru.yandex.searchlib.widget.UPDATE_BATTERY": {
                    SearchLibInternalCommon.getBackgroundExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            getUpdater().partiallyUpdateWidgets(context,
                                    WidgetUtils.getAllWidgetIds(context), "ru.yandex.searchlib.widget.UPDATE_BATTERY", null);
                        }
                    });
                    break;
                }

                default:
                    isUpdate = false;
            }
        } else {
            isUpdate = false;
        }

        // When work was queued, the callback is submitted to the same executor after that work;
        // otherwise it runs on the caller's thread before returning.
        if (actionCompletedCallback != null) {
            if (isUpdate) {
                SearchLibInternalCommon.getBackgroundExecutor().execute(actionCompletedCallback);
            } else {
                actionCompletedCallback.run();
            }
        }

        return isUpdate;
    }

    /**
     * Keeps, in their original order, the ids whose stored line count is positive. The array is
     * allocated at full size and then trimmed to the count found. For example, [4,5,6] with counts
     * 0, 2 and 1 gives [5,6].
     */
    private static int[] getWidgetsWithLinesAssignedByUser(Context context, int[] ids) {
        int[] withUserAssignedLines = new int[ids.length];
        int j = 0;
        for (int id : ids) {
            if (WidgetPreferences.countLines(context, id) > 0) {
                withUserAssignedLines[j++] = id;
            }
        }
        withUserAssignedLines = Arrays.copyOf(withUserAssignedLines, j);
        return withUserAssignedLines;
    }

    /**
     * Reports the update click only for a real widget id, then returns whether any target widgets
     * were found.
     */
    private boolean requestUpdate(final Context context, int appWidgetId) {
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            getStat().reportElementClicked("update",
                    getProviderClass(context, appWidgetId));
        }
        return startInformersUpdate(context, appWidgetId);
    }

    /**
     * 20 seconds, which is 20000 ms: the delay before the informer-update cancellation fires if no
     * result arrives.
     */
    private static final long updateTimeoutMillis = TimeUnit.SECONDS.toMillis(20);

}
