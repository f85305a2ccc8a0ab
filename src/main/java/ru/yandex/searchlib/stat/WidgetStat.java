/*
 * Reports home-screen widget analytics through the shared logger: size, row, informer and settings
 * changes, clicks, enable state, preview button use and a daily usage event. Provider classes are
 * reported by simple name only, and clicks on a widget resolve the provider from its id through
 * WidgetUtils. reportDayUse reads and writes per-widget timestamps in WidgetPreferences, which
 * limits it to at most one report per widget per day. It also asks the global informers updater
 * whether trends are available. Application opens are forwarded with the kind forced to "widget".
 */
package ru.yandex.searchlib.stat;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.TrendSettings;
import ru.yandex.searchlib.region.Region;
import ru.yandex.searchlib.util.DeviceUtils;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.widget.ext.WidgetElementProvider;
import ru.yandex.searchlib.widget.ext.WidgetElementProviderImpl;
import ru.yandex.searchlib.widget.ext.WidgetPreferences;
import ru.yandex.searchlib.widget.ext.WidgetSettings;
import ru.yandex.searchlib.widget.ext.WidgetUtils;
import ru.yandex.searchlib.widget.ext.preferences.RegionPreferences;

public class WidgetStat implements ApplicationLaunchStat {
    /**
     * These hold one day and one minute in milliseconds, the two windows reportDayUse checks
     * before it reports.
     */
    private final static long dayMillis = TimeUnit.DAYS.toMillis(1);
    private final static long minuteMillis = TimeUnit.MINUTES.toMillis(1);

    private final MetricaLogger logger;
    private final InformerClickStatImpl informerClickStat;

    public WidgetStat(MetricaLogger logger) {
        this.logger = logger;
        this.informerClickStat = new InformerClickStatImpl(this.logger);
    }

    private static String getProviderName(Class<? extends AppWidgetProvider> provider) {
        // A null provider yields null, which is then stored as a null value under widgetProvider
        // rather than being left out.
        return provider == null ? null : provider.getSimpleName();
    }

    /**
     * A null region is written as auto-detect, and because org.json drops a key put with a null
     * value, the result is {"isAutodetect":true}. A non-null region gives isAutodetect false plus
     * its id. A JSONException returns the empty string.
     */
    private static String regionToJson(Region region) {
        try {
            return new JSONObject().put(
                        "isAutodetect", region == null
                    ).put(
                            "id", region == null ? null : region.getId()
                    ).toString();
        } catch (JSONException e) {
            Log.suppressLogging("[SL:WidgetStat]", "", e);
        }
        return "";
    }

    private ParamsBuilder newParams(int initialSize) {
        return logger.newParams(initialSize);
    }

    public Class<? extends AppWidgetProvider> getProvider(Context context, Integer widgetId) {
        // A null id returns null without calling WidgetUtils; otherwise the provider class
        // registered for that widget id is returned.
        if (widgetId == null) {
            return null;
        }
        return WidgetUtils.getWidgetInfoProvider(context, widgetId).getProviderClass();
    }

    public void reportPreviewExpandButtonShown() {
        logger.reportEvent("searchlib_widget_preview_expand_button_shown", newParams(0));
    }

    public void reportSizeChanged(int rows, int width, int height, Class<? extends AppWidgetProvider> providerClass) {
        ParamsBuilder params = newParams(3)
                .put("rows", rows)
                .put("size", width + "x" + height)
                .put("widgetProvider", getProviderName(providerClass));
        logger.reportEvent("searchlib_widget_size_changed", params);
    }

    public void reportDayUse(Context context, int widgetId, String searchUuid, TrendSettings trendSettings,
                             Class<? extends AppWidgetProvider> providerClass, int linesCount,
                             boolean searchLine) {
        // An id of 0 returns at once, without reading or writing any preferences.
        if (widgetId == 0) {
            return;
        }

        long lastDayuseReportTime = WidgetPreferences.getLastDayuseReportTime(context, widgetId);
        // A stored value of -1 means the widget was never reported. Example: last report at time
        // T; a call at T+23h returns, while a call at exactly T+24h goes ahead, because the check
        // uses a strict greater-than.
        if (lastDayuseReportTime != -1 && lastDayuseReportTime + dayMillis > System.currentTimeMillis()) {
            return;
        }
        long installTime = WidgetPreferences.getInstallTime(context, widgetId);
        // Also skips the first minute after install; for example, install at T and a call at T+30s
        // returns. The last-report time is not written in this case, so the next call checks
        // again.
        if (installTime + minuteMillis > System.currentTimeMillis()) {
            return;
        }
        // The timestamp is written before the parameters are built, so if a later step throws,
        // that day's report slot is still used up.
        WidgetPreferences.setLastDayuseReportTime(context, widgetId, System.currentTimeMillis());
        long dayUse = StatHelper.getDayUse(installTime, System.currentTimeMillis());
        String bucket = DeviceUtils.getAppStandbyBucketName(context);

        TrendChecker trendChecker = SearchLibInternalCommon.getInformersUpdater().getTrendChecker();
        // The capacity of 8 matches the eight keys; searchlib_uuid is omitted when searchUuid is
        // null.
        ParamsBuilder params = newParams(8)
                .put("dayuse", dayUse)
                .put("informers", TextUtils.join(",", WidgetPreferences.getAllElements(context, widgetId)))
                .put("trend", trendSettings.isTrendEnabled() && trendChecker.isAvailable())
                .put("bucket", bucket)
                .put("widgetProvider", getProviderName(providerClass))
                .put("linesCount", linesCount)
                .putIf("searchlib_uuid", searchUuid, searchUuid != null)
                .put("searchLine", searchLine);
        logger.reportEvent("searchlib_widget_dayuse", params);
    }

    public void reportClickedOnWidget(Context context, String element, Integer widgetId) {
        // A null widgetId gives a null provider, which is then reported as a null widgetProvider.
        reportElementClicked(element, getProvider(context, widgetId));
    }

    public void reportRowsChanged(Context context, WidgetSettings widgetSettings, int rows,
                                  Class<? extends AppWidgetProvider> providerClass) {
        // Built with an empty map and used only to test whether a row's single element is an
        // informer.
        WidgetElementProvider widgetElementProvider = new WidgetElementProviderImpl(
                context,
                Collections.emptyMap(),
                SearchLibInternalCommon.getInformersProviders());
        List<String> lines = new ArrayList<>(rows);
        // Reads rows 0 to rows-1; with rows 0 the loop does not run and rows is sent as an empty
        // string.
        for (int i = 0; i < rows; ++i) {
            List<String> lineElements = widgetSettings.getLines(context, i);
            // A row is reported as "informers" unless it holds exactly one element that is an
            // informer; that row is reported by the element name, with the side prefix removed and
            // lowercased. Example: three rows where only the middle one holds a single informer
            // give "informers,<name>,informers".
            if (lineElements.size() != 1 || !widgetElementProvider.isInformerElement(lineElements.get(0))) {
                lines.add("informers");
            } else {
                lines.add(WidgetUtils.removeSidePrefix(lineElements.get(0)).toLowerCase());
            }
        }
        ParamsBuilder params = newParams(2)
                .put("rows", TextUtils.join(",", lines))
                .put("widgetProvider", getProviderName(providerClass));
        logger.reportEvent("searchlib_widget_rows_changed", params);
    }

    public void reportWidgetSettingsChanged(Context context, WidgetSettings widgetSettings,
                                            List<String> changedPreferences,
                                            Class<? extends AppWidgetProvider> providerClass) {
        // Each recognized preference sends its own event, so a name listed twice is reported
        // twice. An unknown name only produces a debug log line.
        for (String prefName : changedPreferences) {
            String name = null;
            String value = null;
            switch (prefName) {
                case "TRANSPARENCY":
                    name = "transparency";
                    // Values are always sent as strings; for example, transparency 40 becomes "40"
                    // and an enabled search line becomes "true".
                    value = Integer.toString(widgetSettings.getTransparency(context));
                    break;
                case "SEARCHLINE":
                    name = "searchline";
                    value = Boolean.toString(widgetSettings.isSearchLineEnabled(context));
                    break;
                case "REGION":
                    name = "region";
                    // The region comes from RegionPreferences, not from widgetSettings.
                    value = regionToJson(RegionPreferences.getSavedRegion(context));
                    break;
                case "TREND":
                    name = "trend";
                    value = Boolean.toString(widgetSettings.isTrendEnabled(context));
                    break;
                default:
                    if (Log.isEnabled()) {
                        Log.suppressLogging4("[SL:WidgetStat]", "Unknown changed pref: " + prefName);
                    }
            }
            if (name != null) {
                ParamsBuilder params = newParams(3)
                        .put("changed", name)
                        .put("value", value)
                        .put("widgetProvider", getProviderName(providerClass));
                logger.reportEvent("searchlib_widget_settings_changed", params);
            }
        }
    }

    public void reportElementClicked(String element, Class<? extends AppWidgetProvider> providerClass) {
        ParamsBuilder params = newParams(2)
                .put("element", element)
                .put("widgetProvider", getProviderName(providerClass));
        logger.reportEvent("searchlib_widget_clicked", params);
    }

    @Override
    public void reportApplicationOpen(String kind, String click, String query, String packageClass, String intentAction) {
        // The kind argument is ignored. intentAction fills the logger's activity slot, so a null
        // or empty action appears as "null" in the intent value.
        logger.reportApplicationOpen("widget", click, query, packageClass, intentAction);
    }

    public void reportEnable(boolean enabled, Class<? extends AppWidgetProvider> providerClass) {
        ParamsBuilder params = newParams(2)
                .put("enable", enabled)
                .put("widgetProvider", getProviderName(providerClass));
        logger.reportEvent("searchlib_widget_enable", params);
    }

    public void reportPreviewExpandButtonClicked() {
        logger.reportEvent("searchlib_widget_preview_expand_button_clicked", newParams(0));
    }

    public void reportInformersChanged(Context context, WidgetSettings widgetSettings, int lineNumber,
                                       Class<? extends AppWidgetProvider> providerClass) {
        // Only the elements of the given line are sent, joined with commas.
        List<String> informers = widgetSettings.getLines(context, lineNumber);
        ParamsBuilder params = newParams(2)
                .put("informers", TextUtils.join(",", informers))
                .put("widgetProvider", getProviderName(providerClass));
        logger.reportEvent("searchlib_widget_informers_changed", params);
    }
}
