/*
 * Routes bar notification deep links by the first path segment of the URI. Settings and homepage
 * links go to subclass hooks, voice and query searches go through search UI launch steps, and
 * informer links go through strategies filled by MainInformersLaunchStrategyBuilder. Clicks are
 * reported to MetricaLogger before launching, and each launch uses a clid looked up for the bar
 * entry point. Subclasses implement openSettings and openHomepage and may override the search and
 * trend launch methods.
 */
package ru.yandex.searchlib.deeplinking;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import ru.yandex.common.clid.AppEntryPoint;
import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.informers.InformersSettings;
import ru.yandex.searchlib.notification.NotificationConfig;
import ru.yandex.searchlib.stat.ApplicationLaunchStat;
import ru.yandex.searchlib.stat.BarApplicationLaunchStat;
import ru.yandex.searchlib.stat.InformerClickStatImpl;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.Uris;

public abstract class BaseNotificationDeepLinkHandler implements DeepLinkHandler {

    private static final String TAG = "[SL:BNotificationDeepLink]";

    private final ClidManager clidManager;
    protected final MetricaLogger metricaLogger;
    private final BarApplicationLaunchStat barLaunchStat;
    private final InformerClickStatImpl informerClickStat;
    private final MainInformersLaunchStrategyBuilder launchStrategyBuilder;
    protected final InformersSettings informersSettings;
    private final NotificationConfig notificationConfig;

    BaseNotificationDeepLinkHandler(ClidManager clidManager,
                                    MetricaLogger metricaLogger,
                                    InformersSettings informersSettings,
                                    MainInformersLaunchStrategyBuilder launchStrategyBuilder,
                                    NotificationConfig notificationConfig) {
        this.clidManager = clidManager;
        this.metricaLogger = metricaLogger;
        this.launchStrategyBuilder = launchStrategyBuilder;

        informerClickStat = new InformerClickStatImpl(metricaLogger);
        barLaunchStat = new BarApplicationLaunchStat(metricaLogger);
        this.informersSettings = informersSettings;
        this.notificationConfig = notificationConfig;
    }

    @Override
    public boolean handle(Context context, Uri uri, Bundle extras) {
        // Only a missing or empty path returns false. Every other URI counts as handled, including
        // unknown informers and an informer link with no second segment.
        List<String> paths = uri.getPathSegments();
        String pathMain = paths != null && !paths.isEmpty() ? paths.get(0) : null;
        if (pathMain == null) {
            return false;
        }

        // Java matches case labels regardless of their order, so "voice" and "informer" still
        // reach their own cases although default is listed before them. Any other first segment is
        // treated as a search.
        switch (pathMain) {
            case "settings":
                metricaLogger.reportBarElementClick("settings");
                openSettings(context);
                break;
            case "homepage":
                metricaLogger.reportBarElementClick("logo");
                openHomepage(context, uri, extras);
                break;
            case "search":
            case "content":
            default:
                // The bar click is reported for every search link before the code chooses between
                // a trend search and a plain query search.
                handleTrendQuery(uri, extras);
                AppEntryPoint entryPoint = AppEntryPoint.bar;
                String query = Uris.getQueryParameter(uri, "trend_query");
                boolean isTrendSearch = isTrendSearch(uri);
                String meta = Uris.getQueryParameter(uri, "trend_meta");
                String clid = getClid(entryPoint);

                // For example, ?trend_query=x&source=search_button takes the trend branch even
                // when trend search is disabled in the config. An empty query always falls back to
                // launchSearch.
                if (isTrendSearch && !TextUtils.isEmpty(query)) {
                    logTrendShown();
                    launchTrendSearch(context, query, meta, entryPoint, clid, extras);
                } else {
                    launchSearch(context, uri, entryPoint, clid, extras, query, meta);
                }

                break;
            case "voice":
                handleTrendQuery(uri, extras);

                entryPoint = AppEntryPoint.bar;
                // Voice links open the search UI through a single LaunchSearchUiStep with the bar
                // entry point and its clid.
                new LaunchStrategy()
                        .addStep(new LaunchStrategies.LaunchSearchUiStep(SearchLibInternalCommon.getSearchUi(),
                                entryPoint, getClid(entryPoint), true, "bar"))
                        .launch(context);

                break;
            case "informer":
                // The segments after "informer" name the informer. For example,
                // /informer/rates_usd/x yields rates_usd, and the extra segment is only logged.
                paths = paths.subList(1, paths.size());
                if (!paths.isEmpty()) {
                    String informerPath = paths.get(0);
                    // The click is reported before the switch, so unknown informer names are
                    // counted too.
                    informerClickStat.reportClick("bar", informerPath);
                    LaunchStrategy strategy;
                    AppEntryPoint appEntryPoint;
                    switch (informerPath) {
                        case "weather":
                            Log.suppressLogging2(TAG, "Launch informer: " + informerPath);
                            strategy = new LaunchStrategy(
                                    new ApplicationLaunchListener(barLaunchStat, "informers"));
                            String weatherUrl = uri.getQueryParameter("weatherUrl");
                            String regionId = uri.getQueryParameter("regionId");
                            appEntryPoint = AppEntryPoint.bar;
                            // The strategy is passed to the builder and launched only after the
                            // builder returns. weatherUrl and regionId are null when the URI lacks
                            // them.
                            launchStrategyBuilder.buildAlternativeStrategy(context, strategy, weatherUrl, regionId, appEntryPoint, getClid(appEntryPoint));
                            strategy.launch(context);
                            break;
                        case "rates_usd":
                        case "rates_eur":
                            Log.suppressLogging2(TAG, "Launch informer: " + informerPath + ", " + (paths.size() > 1 ? paths.get(1) : ""));
                            launchRatesInformer(context, uri, extras, informerPath);
                            break;
                        case "traffic":
                            Log.suppressLogging2(TAG, "Launch informer: " + informerPath);
                            strategy = new LaunchStrategy(
                                    new ApplicationLaunchListener(barLaunchStat, "informers"));
                            String trafficUrl = uri.getQueryParameter("trafficUrl");
                            appEntryPoint = AppEntryPoint.bar;
                            // Traffic uses the builder's fallback variant and passes only
                            // trafficUrl.
                            launchStrategyBuilder.buildFallbackStrategy(context, strategy, trafficUrl, appEntryPoint, getClid(appEntryPoint));
                            strategy.launch(context);
                            break;
                        default:
                            Log.suppressLogging4(TAG, "Unknown informer: " + informerPath);
                            break;
                    }
                }

                break;
        }

        return true;
    }

    /**
     * Both currency informers share this path, and the informer name (rates_usd or rates_eur) is
     * passed to the builder together with ratesUrl.
     */
    private void launchRatesInformer(Context context, Uri uri, Bundle extras, String informerName) {
        LaunchStrategy strategy = new LaunchStrategy(new ApplicationLaunchListener(barLaunchStat, "informers"));
        String ratesUrl = uri.getQueryParameter("ratesUrl");
        AppEntryPoint appEntryPoint = AppEntryPoint.bar;
        launchStrategyBuilder.buildLaunchStrategy(context, strategy, informerName, ratesUrl, appEntryPoint, getClid(appEntryPoint));
        strategy.launch(context);
    }

    /**
     * Reports the bar click with the trend query, whether it counts as a trend search, and whether
     * it is a voice link, which is true only when the first path segment is "voice".
     */
    private void handleTrendQuery(Uri uri, Bundle extras) {
        metricaLogger.reportBarClicked(informersSettings,
                Uris.getQueryParameter(uri, "trend_query"),
                isTrendSearch(uri),
                isVoiceUri(uri));
    }

    /**
     * True when trend_query is non-empty and either source is "search_button" or the notification
     * config enables trend search.
     */
    private boolean isTrendSearch(Uri uri) {
        return !TextUtils.isEmpty(Uris.getQueryParameter(uri, "trend_query")) && ("search_button".equals(Uris.getQueryParameter(uri, "source")) || notificationConfig.isTrendSearchEnabled());
    }

    private static boolean isVoiceUri(Uri uri) {
        return "voice".equals(Uris.getFirstPathSegment(uri));
    }

    /**
     * Returns null when the clid lookup is interrupted, so launch steps can receive a null clid.
     */
    protected final String getClid(AppEntryPoint entryPoint) {
        String clid = null;
        try {
            clid = clidManager.getClid(entryPoint);
        } catch (InterruptedException ignored) {
        }

        return clid;
    }

    protected abstract void openHomepage(Context context, Uri uri, Bundle extras);

    /**
     * Logs the trend search click with source "bar", kind "trend" and the current uuid.
     */
    protected void logTrendShown() {
        metricaLogger.reportSearchClicked("bar", "trend",
                SearchLibInternalCommon.getIdsProvider().getUuid(), null);
    }

    protected abstract void openSettings(Context context);

    /**
     * Default plain search: one LaunchQuerySearchUiStep carrying query and meta with the extra
     * false flag. Subclasses may override it.
     */
    protected void launchSearch(Context context, Uri uri, AppEntryPoint entryPoint,
                                String clid, Bundle extras, String query, String meta) {
        new LaunchStrategy().addStep(
                new LaunchStrategies.LaunchQuerySearchUiStep(
                        SearchLibInternalCommon.getSearchUi(),
                        entryPoint,
                        clid,
                        query,
                        meta, false,
                        "bar"))
                .launch(context);
    }

    /**
     * Default trend search uses the same step type as launchSearch, but through the constructor
     * without the boolean flag.
     */
    protected void launchTrendSearch(Context context, String query,
                                     String meta, AppEntryPoint entryPoint,
                                     String clid, Bundle extras) {
        new LaunchStrategy()
                .addStep(new LaunchStrategies.LaunchQuerySearchUiStep(
                        SearchLibInternalCommon.getSearchUi(),
                        entryPoint,
                        clid,
                        query,
                        meta,
                        "bar"))
                .launch(context);
    }

    /**
     * Fixes the source to "bar" and the third argument to "main", so informer launches differ only
     * by destination id.
     */
    static final class ApplicationLaunchListener extends LaunchStrategies.ApplicationLaunchListener {

        ApplicationLaunchListener(ApplicationLaunchStat applicationLaunchStat, String destId) {
            super(applicationLaunchStat, "bar", destId, "main", null);
        }
    }
}
