/*
 * Routes deep-link URIs from the home-screen widget by their first path segment: informer taps,
 * widget settings, voice search, text search and the search app home. Each built-in informer
 * branch reports the click to the informer-click and widget statistics. It then builds a
 * LaunchStrategy whose listener records the launch under the "informers" container, lets the
 * WidgetInfoProvider or a fixed intent add the steps, and launches it. The search branches fetch a
 * clid for the shared widget entry point and pass SearchUi a bundle tagged with the widget
 * initiator. Informer types not handled inline are forwarded to handlers kept in a map keyed by
 * type.
 */
package ru.yandex.searchlib.deeplinking;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.Map;

import ru.yandex.common.clid.AppEntryPoint;
import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.compat.AlarmCompat;
import ru.yandex.searchlib.search.SearchSettings;
import ru.yandex.searchlib.search.SearchUi;
import ru.yandex.searchlib.stat.ApplicationLaunchStat;
import ru.yandex.searchlib.stat.InformerClickStatImpl;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.stat.WidgetStat;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.Uris;
import ru.yandex.searchlib.widget.WidgetInfoProvider;
import ru.yandex.searchlib.widget.ext.WidgetUtils;
import ru.yandex.searchlib.widget.ext.preferences.informerlines.WidgetConfigurationActivity;
import ru.yandex.searchlib.widget.ext.preferences.search.WidgetSearchPreferences;

public class WidgetDeepLinkHandler implements DeepLinkHandler, InformerDeepLinkHandlerManager {

    private static final String TAG = "WidgetDeepLinkHandler";

    /**
     * Shared entry point for widget deep links: handle() sets it on the ClidManager before
     * dispatching, clids are looked up for it, and WidgetInformersLaunchStrategyBuilder reads it
     * as well.
     */
    public static final AppEntryPoint entryPoint = AppEntryPoint.forWidget(WidgetUtils.WIDGET_EXT_CLASS_NAME, 0);

    private final SearchUi searchUi;
    private final WidgetStat widgetStat;
    private final InformerClickStatImpl informerClickStat;
    private final ClidManager clidManager;
    private final WidgetInfoProvider widgetInfoProvider;
    /**
     * Extra informer handlers keyed by informer type, the second path segment, consulted only when
     * the type matches none of the built-in cases.
     */
    private final Map<String, InformerDeepLinkHandler> informerHandlers = new ArrayMap<>();

    public WidgetDeepLinkHandler(SearchUi searchUi, MetricaLogger metricaLogger, ClidManager clidManager,
                                 WidgetInfoProvider widgetInfoProvider) {
        this.searchUi = searchUi;
        widgetStat = new WidgetStat(metricaLogger);
        informerClickStat = new InformerClickStatImpl(metricaLogger);
        this.clidManager = clidManager;
        this.widgetInfoProvider = widgetInfoProvider;
    }

    /**
     * Protected so a subclass can change how weather steps are added; weatherUrl and regionId are
     * passed through as-is, null when the query lacks them.
     */
    protected void addWeatherStep(final Context context, final LaunchStrategy launchStrategy, final Uri uri) {
        String weatherUrl = uri.getQueryParameter("weatherUrl");
        String regionId = uri.getQueryParameter("regionId");
        widgetInfoProvider.buildWeatherLaunchStrategy(context, launchStrategy, weatherUrl, regionId);
    }

    /**
     * The trafficUrl query parameter is passed on unchanged, null when absent, and the provider
     * adds the traffic steps to the given strategy.
     */
    protected void addTrafficStep(final Context context, final LaunchStrategy launchStrategy, final Uri uri) {
        String trafficUrl = uri.getQueryParameter("trafficUrl");
        widgetInfoProvider.buildTrafficLaunchStrategy(context, launchStrategy, trafficUrl);
    }

    /**
     * Returns false for an empty path, an unknown first segment, voiceUi and searchUi, and true
     * for every other branch, including those that stop early for a missing parameter. For example
     * informer/weather?widgetId=5 reports the weather click for widget 5 and launches the weather
     * strategy.
     */
    @Override
    public boolean handle(final Context context, final Uri uri, Bundle extra) {
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments == null || pathSegments.isEmpty()) {
            return false;
        }

        final String firstSegment = pathSegments.get(0);
        String clid;

        // Set before the switch, so the default branch too runs with the widget entry point
        // selected, and the later getClid calls query that entry point.
        clidManager.setEntryPoint(entryPoint);

        switch (firstSegment) {
            case "informer":
                // Drops the leading "informer" segment, so /informer/rates_usd gives [rates_usd];
                // a bare /informer gives an empty list and counts as handled with nothing done.
                List<String> informerPathSegments = pathSegments.subList(1, pathSegments.size());

                if (informerPathSegments.isEmpty()) {
                    return true;
                }

                final String informerType = informerPathSegments.get(0);
                switch (informerType) {
                    case "weather":
                    case "wFact":
                    case "wHourly":
                    case "wInterval":
                        launchWeather(context, uri, informerType);
                        // Every informer launch uses this listener type, which records the
                        // application launch under the "informers" container.
                        LaunchStrategy launcherWeather = new LaunchStrategy(new ApplicationLaunchListener(widgetStat, "informers"));

                        addWeatherStep(context, launcherWeather, uri);

                        launcherWeather.launch(context);
                        return true;
                    case "rates_usd":
                        launchRatesInformer(context, informerType, uri);
                        return true;
                    case "rates_eur":
                        launchRatesInformer(context, informerType, uri);
                        return true;
                    case "traffic":
                        launchTraffic(context, uri);
                        LaunchStrategy launchTraffic = new LaunchStrategy(new ApplicationLaunchListener(widgetStat, "informers"));

                        addTrafficStep(context, launchTraffic, uri);

                        launchTraffic.launch(context);
                        return true;
                    case "news":
                        informerClickStat.reportClick("widget", "news");
                        sendWidgetStat(context, uri, "news");
                        LaunchStrategy launchNews = new LaunchStrategy(new ApplicationLaunchListener(widgetStat, "informers"));
                        String newsUrl = uri.getQueryParameter("newsUrl");

                        widgetInfoProvider.buildNewsLaunchStrategy(context, launchNews, newsUrl);
                        launchNews.launch(context);
                        return true;
                    case "battery":
                        informerClickStat.reportClick("widget", "battery");
                        sendWidgetStat(context, uri, "battery");
                        // The battery informer uses a fixed system intent for the power usage
                        // screen, not a provider-built strategy.
                        Intent batteryIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        new LaunchStrategy(new ApplicationLaunchListener(widgetStat, "informers"))
                                .addStep(new LaunchStrategies.IntentHandlerStep(batteryIntent)).launch(context);
                        return true;
                    case "time":
                        informerClickStat.reportClick("widget", "clock");
                        sendWidgetStat(context, uri, "clock");
                        // The clock intent may be null; TimeLaunchStep then relies on its list of
                        // known clock activities.
                        Intent timeIntent = AlarmCompat.getClockIntent();
                        new LaunchStrategy(new ApplicationLaunchListener(widgetStat, "informers"))
                                .addStep(new TimeLaunchStep(timeIntent)).launch(context);
                        return true;
                    default:
                        // An unknown type with no registered handler is still reported as handled,
                        // with nothing launched or logged.
                        InformerDeepLinkHandler handler = informerHandlers.get(informerType);
                        if (handler != null) {
                            handler.handle(context, uri);
                        }
                        return true;
                }

            case "settings":
                // widgetId must parse as an integer; without it the settings screen is not opened,
                // yet the link still counts as handled.
                Integer appWidgetId = Uris.getIntegerQueryParameter(uri, "widgetId");
                if (appWidgetId == null) {
                    Log.d(TAG, "Could't launch settings: could't get widgetId");
                    return true;
                }
                // NEW_TASK is added because Android requires it to start an activity from a
                // context that is not an Activity.
                context.startActivity(createConfigIntent(context, appWidgetId)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;

            case "voiceUi":
                sendWidgetStat(context, uri, "voice");
                clid = getClid();
                searchUi.openVoiceSearch(context, entryPoint, clid, addWidgetInitiator(null));
                return false;

            case "searchUi":
                sendWidgetStat(context, uri, "input");
                SearchSettings settings = new SearchSettings(WidgetSearchPreferences.loadPrimarySetting(context),
                        WidgetSearchPreferences.loadSecondarySetting(context));
                // The caller's bundle is reused and changed in place; a new one is made only when
                // none is passed.
                if (extra == null) {
                    extra = new Bundle();
                }
                settings.saveToBundle(extra);
                String trendQuery = uri.getQueryParameter("trend");
                // A trend link prefills the query without running it: proceed_to_search is false,
                // utm_trend takes trend_meta, which is null when absent, and utm_source is fixed.
                if (trendQuery != null) {
                    String trendUtm = uri.getQueryParameter("trend_meta");
                    extra.putString("query", trendQuery);
                    extra.putString("utm_trend", trendUtm);
                    extra.putString("utm_source", "android-searchlib-widget");
                    extra.putBoolean("proceed_to_search", false);
                }

                clid = getClid();
                searchUi.openSearch(context, entryPoint, clid, addWidgetInitiator(extra));
                return false;

            case "homepage":
                sendWidgetStat(context, uri, "logo");
                clid = getClid();
                searchUi.openSearchApp(context, entryPoint, clid, addWidgetInitiator(null));
                return true;

            default:
                Log.d(TAG, "Unable to handle uri " + uri.toString());
                return false;
        }
    }

    protected Intent createConfigIntent(Context context, int appWidgetId) {
        return new Intent(context, WidgetConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    }

    protected void launchTraffic(Context context, Uri uri) {
        informerClickStat.reportClick("widget", "traffic");
        sendWidgetStat(context, uri, "traffic");
    }

    protected void launchWeather(Context context, Uri uri, String zone) {
        switch (zone) {
            case "weather":
                zone = "weather";
                break;
            case "wFact":
                zone = "wFact";
                break;
            case "wHourly":
                zone = "wHourly";
                break;
            case "wInterval":
                zone = "wInterval";
                break;
        }
        // Both reports use the informer type unchanged as the zone name, so wHourly is reported as
        // wHourly.
        informerClickStat.reportClick("widget", zone);
        sendWidgetStat(context, uri, zone);
    }

    private void launchRatesInformer(final Context context, final String informerType, final Uri uri) {
        // Any type other than rates_usd is reported as rates_eur; handle() calls this only with
        // those two types.
        String informerName = "rates_usd".equals(informerType) ? "rates_usd" : "rates_eur";
        sendWidgetStat(context, uri, informerName);
        informerClickStat.reportClick("widget", informerName);

        LaunchStrategy launchStrategy = new LaunchStrategy(new ApplicationLaunchListener(widgetStat, "informers"));

        addRatesStep(context, launchStrategy, informerType, uri);

        launchStrategy.launch(context);
    }

    private void addRatesStep(final Context context, final LaunchStrategy launchStrategy, final String informerType, final Uri uri) {
        String ratesUrl = uri.getQueryParameter("ratesUrl");
        widgetInfoProvider.buildRatesLaunchStrategy(context, launchStrategy, informerType, ratesUrl);
    }

    /**
     * Widget statistics are sent only when widgetId parses as an integer, so ?widgetId=12 reports
     * the name for widget 12. Without it nothing is sent here, though callers still report the
     * informer click separately.
     */
    private void sendWidgetStat(Context context, Uri uri, String name) {
        Integer appWidgetId = Uris.getIntegerQueryParameter(uri, "widgetId");
        if (appWidgetId != null) {
            widgetStat.reportClickedOnWidget(context, name, appWidgetId);
        }
    }

    /**
     * Returns null if the lookup is interrupted, and callers pass that null clid on to SearchUi
     * unchanged.
     */
    private String getClid() {
        try {
            return clidManager.getClid(entryPoint);
        } catch (InterruptedException ignored) {
        }
        return null;
    }

    /**
     * Tags the extras as coming from the widget: a null argument gets a new bundle sized for one
     * entry, otherwise the given bundle is changed and returned.
     */
    private static Bundle addWidgetInitiator(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle(1);
        }
        bundle.putString("initiator", "widget");
        return bundle;
    }

    /**
     * Launch step for the clock informer that tries the intent it was given first, then a fixed
     * list of clock activities.
     */
    static class TimeLaunchStep extends LaunchStrategies.IntentHandlerStep {

        TimeLaunchStep(final Intent timeIntent) {
            // A null intent becomes an empty Intent with no action, which makes resolveUrl go
            // straight to the fallback list.
            super(timeIntent != null ? timeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK) : new Intent());
        }

        /**
         * Package and activity pairs tried in this order when the clock intent gives no result;
         * index 0 is the package name and index 1 the activity class.
         */
        private static final String[][] clockComponents = {
                {"com.android.deskclock", "com.android.deskclock.AlarmClock"},
                {"com.google.android.deskclock", "com.android.deskclock.DeskClock"},
                {"com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"},
                {"com.asus.deskclock", "com.asus.deskclock.DeskClock"},
                {"com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"},
                {"com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock"},
                {"com.sonyericsson.organizer", "com.sonyericsson.organizer.Organizer_WorldClock"},
        };

        @Override
        public String resolveUrl(final Context context) {

            String result = null;
            // Only an intent with a non-empty action is tried through the parent step's
            // resolution.
            if (!TextUtils.isEmpty(getIntent().getAction())) {
                result = super.resolveUrl(context);
            }
            if (result != null) {
                return result;
            }
            // Fall back to the known clock apps of various vendors
            for (String[] clockComponent : clockComponents) {
                String packageName = clockComponent[0];
                String className = clockComponent[1];

                ComponentName cn = new ComponentName(packageName, className);
                // Each candidate gets NEW_TASK and CLEAR_TASK, so it opens in a fresh task even
                // from a non-Activity context.
                Intent intentToResolve = new Intent()
                        .setComponent(cn)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // The first component for which startIntent returns a non-null result wins; if
                // none does, null is returned.
                if ((result = startIntent(context, intentToResolve, null)) != null) {
                    break;
                }
            }

            return result;
        }
    }

    /**
     * Fixes the source to "widget" and the third argument to "main", so callers supply only the
     * stat sink and the container id.
     */
    static class ApplicationLaunchListener extends LaunchStrategies.ApplicationLaunchListener {
        ApplicationLaunchListener(ApplicationLaunchStat launchStat, String containerId) {
            super(launchStat, "widget", containerId, "main", null);
        }
    }
}
