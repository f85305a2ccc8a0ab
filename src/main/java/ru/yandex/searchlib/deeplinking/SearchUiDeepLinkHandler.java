/*
 * Turns searchlib deep-link URIs into actions, choosing the action by the first path segment: a
 * query search, opening a URL with a search fallback, starting an installed app, reporting a
 * chooser pick, or opening the homepage. handle reads the query parameters and the optional
 * Bundle, which carries the entry point and extra search params. For searches and URLs it creates
 * a LaunchStrategy, has the injected SearchUiLaunchStrategyBuilder add its steps, then launches
 * it. A clid in the URI wins; otherwise one is resolved from ClidManager for the entry point.
 * Results are reported through SearchUiStat, directly or through a listener attached to the
 * strategy.
 */
package ru.yandex.searchlib.deeplinking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.yandex.common.clid.AppEntryPoint;
import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.search.engine.SearchEngine;
import ru.yandex.searchlib.stat.SearchUiStat;
import ru.yandex.searchlib.util.Log;

public class SearchUiDeepLinkHandler implements DeepLinkHandler {

    private final ClidManager clidManager;
    private final SearchEngine searchEngine;
    private final SearchUiStat searchUiStat;
    private final IdsProvider idsProvider;
    private final SearchUiLaunchStrategyBuilder launchStrategyBuilder;

    public SearchUiDeepLinkHandler(@NonNull final ClidManager clidManager,
                                   @NonNull final SearchEngine searchEngine,
                                   @NonNull final SearchUiStat searchUiStat,
                                   @NonNull final IdsProvider idsProvider,
                                   @NonNull final SearchUiLaunchStrategyBuilder launchStrategyBuilder) {

        this.clidManager = clidManager;
        this.searchEngine = searchEngine;
        this.searchUiStat = searchUiStat;
        this.idsProvider = idsProvider;
        this.launchStrategyBuilder = launchStrategyBuilder;
    }

    /**
     * Returns the "initiator" query parameter, or "unknown" when it is missing or empty, so stat
     * reports always get a non-empty initiator.
     */
    @NonNull
    private static String getInitiator(@NonNull final Uri uri) {
        final String initiator = uri.getQueryParameter("initiator");
        if (!TextUtils.isEmpty(initiator)) {
            return initiator;
        }

        return "unknown";
    }

    /**
     * Returns null when the wait inside ClidManager is interrupted, so callers pass on a null clid
     * instead of failing the launch.
     */
    @Nullable
    private String resolveClid(@NonNull final AppEntryPoint defaultEntryPoint) {
        try {
            return clidManager.getClid(defaultEntryPoint);
        } catch (InterruptedException e) {
            return null;
        }
    }

    /**
     * Uses the launcher entry point when the bundle holds none.
     */
    private static AppEntryPoint getEntryPoint(final Bundle bundle) {
        AppEntryPoint e = AppEntryPoint.fromBundle(bundle);
        if (e != null) {
            return e;
        } else {
            return AppEntryPoint.launcher;
        }
    }

    /**
     * Maps the "from" source to a numeric search type, adds UTM params for suggest trends, then
     * builds and launches a search strategy whose listener reports the click.
     */
    private void launchSearch(@NonNull final Context context,
                              @NonNull final String initiator,
                              @NonNull final String query,
                              @Nullable final String fromValue,
                              @Nullable final String clid,
                              @NonNull final AppEntryPoint defaultEntryPoint,
                              @Nullable Map<String, String> additionalParams) {
        // A null or empty source counts as "input", which gives search type 1.
        final String from = TextUtils.isEmpty(fromValue) ? "input" : fromValue;
        final int searchType;

        // Example: "fact" or "full_text" gives 2, "history" gives 0, and "voice" or any unknown
        // value such as "widget" gives 1.
        switch (from) {
            case "top":
            case "line":
            case "fact":
            case "full_text":
            case "suggest_trend":
                searchType = 2;
                break;

            case "history":
                searchType = 0;
                break;

            case "trend":
            case "voice":
            case "input":
            default:
                searchType = 1;
                break;
        }

        // Copies the caller's map into a new one with one extra slot instead of writing into it;
        // an existing utm_source is overwritten only in the copy. With no params, an immutable
        // one-entry map is used.
        if ("suggest_trend".equals(from)) {
            if (additionalParams != null) {
                final Map<String, String> newAdditionalParams = new ArrayMap<>(additionalParams.size() + 1);
                newAdditionalParams.putAll(additionalParams);
                newAdditionalParams.put("utm_source", "android-searchlib-suggest");
                additionalParams = newAdditionalParams;
            } else {
                additionalParams = Collections.singletonMap("utm_source",
                        "android-searchlib-suggest");
            }
        }

        if (Log.isEnabled()) {
            Log.d("[SL:SearchUiDeepLinkHandler]", "Additional search params: " + additionalParams);
        }

        final String uuid = idsProvider.getUuid();

        // The listener keeps the uuid and source so the click report can name the package that
        // handled the search.
        final LaunchStrategy launchStrategy = new LaunchStrategy(
                new SearchLaunchListener(searchUiStat, initiator, uuid, from));

        // An explicit clid from the link is used as is; only a null one triggers a ClidManager
        // lookup.
        final String effectiveClid = clid == null ? resolveClid(defaultEntryPoint) : clid;

        // The builder must add its steps before launch, otherwise the strategy has nothing to run.
        launchStrategyBuilder.applySearch(context, launchStrategy, searchEngine,
                idsProvider, query, from, effectiveClid, defaultEntryPoint,
                searchType, additionalParams);
        launchStrategy.launch(context);
    }

    /**
     * Reads the ParcelableParams stored under "additional_search_params"; a missing bundle or
     * entry gives null.
     */
    @Nullable
    private static Map<String, String> getAdditionalParams(@Nullable Bundle bundle) {
        if (bundle != null) {
            final ParcelableParams params = bundle.getParcelable("additional_search_params");
            if (params != null) {
                return params.params;
            }
        }

        return null;
    }

    /**
     * Returns true for "search", for "nav" and for "app" when the app started. Returns false for
     * an empty path, an unknown segment, "chooser-report", "homepage", or an app with no launch
     * intent.
     */
    @Override
    public boolean handle(@NonNull final Context context, @NonNull final Uri uri,
                             @Nullable Bundle bundle) {
        final List<String> pathSegments = uri.getPathSegments();
        if (pathSegments == null || pathSegments.isEmpty()) {
            return false;
        }
        final String path = pathSegments.get(0);
        switch (path) {
            case "search": {
                final String query = uri.getQueryParameter("query");
                // An empty query launches nothing, yet the link still counts as handled.
                if (!TextUtils.isEmpty(query)) {
                    final String initiator = getInitiator(uri);
                    final String from = uri.getQueryParameter("from");
                    final String clid = uri.getQueryParameter("clid");
                    final AppEntryPoint defaultEntryPoint = getEntryPoint(bundle);
                    final Map<String, String> additionalParams = getAdditionalParams(bundle);
                    launchSearch(context, initiator, query, from, clid, defaultEntryPoint, additionalParams);
                }
                return true;
            }

            case "nav": {
                final String urlToLaunch = uri.getQueryParameter("url");
                final String backupQuery = uri.getQueryParameter("query");
                final String initiator = getInitiator(uri);
                final AppEntryPoint defaultEntryPoint = getEntryPoint(bundle);
                final Map<String, String> additionalParams = getAdditionalParams(bundle);

                if (!TextUtils.isEmpty(urlToLaunch)) {
                    final LaunchStrategies.ApplicationLaunchListener launchListener =
                            new LaunchStrategies.ApplicationLaunchListener(searchUiStat,
                            initiator, "suggest", "url", null);
                    final Uri urlUri = Uri.parse(urlToLaunch);
                    final LaunchStrategy launchStrategy = new LaunchStrategy(launchListener);
                    // The clid comes from the target URL's own query, not from the deep link, and
                    // the fallback search reuses it.
                    final String clid = urlUri.getQueryParameter("clid");
                    
                    launchStrategyBuilder.applyUri(context, launchStrategy, searchEngine,
                            idsProvider, urlUri, clid, defaultEntryPoint);

                    // Fall back to a full text search when the url could not be opened
                    if (!launchStrategy.launch(context) && !TextUtils.isEmpty(backupQuery)) {
                        // The fallback search uses source "full_text", so it runs with search type
                        // 2.
                        launchSearch(context, initiator, backupQuery, "full_text", clid,
                                defaultEntryPoint, additionalParams);
                    }
                } else if (!TextUtils.isEmpty(backupQuery)) {
                    // With no URL, the query is searched as a "fact" (search type 2) using the
                    // deep link's own clid.
                    final String clid = uri.getQueryParameter("clid");
                    launchSearch(context, initiator, backupQuery, "fact", clid,
                            defaultEntryPoint, additionalParams);
                }
                return true;
            }

            case "app": {
                final String packageName = uri.getQueryParameter("package");
                final Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                // A package that is not installed or has no launch activity gives a null intent;
                // the link is then unhandled and nothing is reported.
                if (appIntent == null) {
                    return false;
                }
                // NEW_TASK is needed when the context is not an Activity; CLEAR_TASK together with
                // it starts the app on a fresh task.
                context.startActivity(
                        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                );

                final String initiator = getInitiator(uri);
                searchUiStat.reportApplicationOpen(initiator, packageName, "suggest", "main", null);
                return true;
            }

            // The chosen component is read only on API 22 and later, so earlier versions never
            // report. This case always returns false.
            case "chooser-report": {
                if (bundle != null) {
                    ComponentName componentName = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        componentName = bundle.getParcelable(Intent.EXTRA_CHOSEN_COMPONENT);
                    }

                    final String initiator = getInitiator(uri);
                    final String requestedText = uri.getQueryParameter("query");

                    final String[] suggestedApps = bundle.getStringArray("packages");
                    final boolean isGeneral = bundle.getBoolean("general");

                    // Both reports are sent only when the component, the suggested packages and
                    // the query are all present.
                    if (componentName != null && suggestedApps != null && requestedText != null) {
                        searchUiStat.reportNavigateToApplication(initiator, requestedText,
                                componentName, suggestedApps, isGeneral);
                        searchUiStat.reportApplicationOpen(initiator, componentName.getPackageName(),
                                "navigation", "main", null);
                    }
                }
                return false;
            }

            case "homepage": {
                final AppEntryPoint defaultEntryPoint = getEntryPoint(bundle);
                final String strategyClid = resolveClid(defaultEntryPoint);
                // No listener is attached, so opening the homepage is not reported, and the case
                // returns false even after launching.
                final LaunchStrategy launchStrategy = new LaunchStrategy();

                launchStrategyBuilder.applyHomepage(context, launchStrategy, searchEngine,
                        idsProvider, strategyClid, defaultEntryPoint);

                launchStrategy.launch(context);
                return false;
            }

            default:
                return false;
        }
    }

    /**
     * Reports a search click once the strategy knows which package handled it, tagged with the
     * initiator, the source and the uuid.
     */
    static class SearchLaunchListener implements LaunchStrategy.LaunchListener {

        private final SearchUiStat searchUiStat;
        private final String initiator;
        private final String source;
        private final String uuid;

        SearchLaunchListener(@NonNull final SearchUiStat searchUiStat,
                             @NonNull final String initiator,
                             @NonNull final String uuid,
                             @NonNull final String from) {
            this.searchUiStat = searchUiStat;
            this.initiator = initiator;
            this.source = from;
            this.uuid = uuid;
        }

        @Override
        public void onLaunched(@NonNull final String packageName) {
            searchUiStat.logger.reportSearchClicked(initiator, source, uuid,
                    packageName);
        }

    }

}
