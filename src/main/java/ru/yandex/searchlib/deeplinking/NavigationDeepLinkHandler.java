/*
 * Handles searchlib navigation URIs by their first path segment: launch starts the Intent passed
 * in the extras, url opens the URL through a two-step LaunchStrategy, and any other segment is
 * declined. Each successful launch is reported to SearchUiStat with the initiator, the query and
 * the target. handle returns true for both launch and url even when the launch branch gives up on
 * missing or unsafe extras, so true means the URI was recognised, not that something was opened.
 */
package ru.yandex.searchlib.deeplinking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.yandex.searchlib.stat.SearchUiStat;
import ru.yandex.searchlib.util.Log;

public class NavigationDeepLinkHandler implements DeepLinkHandler {

    private static final String TAG = "NavigationDeepLinkHandler";
    final SearchUiStat statistics;

    public NavigationDeepLinkHandler(SearchUiStat statistics) {
        this.statistics = statistics;
    }

    @NonNull
    private static String getInitiator(@NonNull Uri uri) {
        // A missing or empty initiator parameter is reported as unknown.
        String initiator = uri.getQueryParameter("initiator");
        if (!TextUtils.isEmpty(initiator)) {
            return initiator;
        }
        return "unknown";
    }

    /**
     * Only exported activities are launched; a component the package manager cannot find counts as
     * not exported.
     */
    private static boolean isExportedActivity(@NonNull Context context, @NonNull ComponentName cn) {
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(cn, 0);
            return info != null && info.exported;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean handle(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle extra) {
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.isEmpty()) {
            return false;
        }
        boolean handled = true;

        switch (segments.get(0)) {
            case "launch":
                if (extra == null) {
                    Log.d(TAG, "Unable to handle launch uri " +
                            uri.toString() + " without extras");
                    break;
                }
                // Each check below stops the launch with a debug log but leaves handled true.
                Intent launchIntent = extra.getParcelable("launch_intent");
                if (launchIntent == null) {
                    Log.d(TAG, "Unable to handle launch uri " +
                            uri.toString() + " without launch intent");
                    break;
                }
                ComponentName cn = launchIntent.getComponent();
                if (cn == null) {
                    Log.d(TAG, "Unable to handle launch uri " +
                            uri.toString() + " without component");
                    break;
                }
                if (!isExportedActivity(context, cn)) {
                    Log.d(TAG, "Unable to handle launch uri " +
                            uri.toString() + " with non-exported component");
                    break;
                }
                // The selector is cleared and every URI-grant flag is stripped, so the activity is
                // resolved from the checked component rather than from a selector, and the intent
                // passes on no URI read or write access.
                launchIntent.setSelector(null);
                launchIntent.setFlags(launchIntent.getFlags() &
                        ~(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION |
                                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                // NEW_TASK lets startActivity work from a non-activity context;
                // RESET_TASK_IF_NEEDED resets an existing task of the app when it is brought
                // forward.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(launchIntent);
                String query = uri.getQueryParameter("query");
                boolean general = extra.getBoolean("general");
                String[] packages = extra.getStringArray("packages");
                String initiator = getInitiator(uri);
                // A missing packages extra is reported as an empty array, and an absent general
                // extra reads as false.
                statistics.reportNavigateToApplication(initiator, query, cn, packages == null ?
                        new String[0] : packages, general);
                statistics.reportApplicationOpen(initiator, cn.getPackageName(), "navigation", "main", null);
                break;
            case "url":
                String queryUrl = uri.getQueryParameter("query");
                String url = uri.getQueryParameter("url");
                Uri parsedUrl = Uri.parse(url);
                String initiatorUrl = getInitiator(uri);
                // The YBro step is tried first and the generic URI handler second; the listener
                // reports only the step that succeeded.
                new LaunchStrategy(new NavigationApplicationLaunchListener(initiatorUrl,
                        statistics, url, queryUrl, parsedUrl))
                        .addStep(new LaunchStrategies.YBroLaunchStep(parsedUrl))
                        .addStep(new LaunchStrategies.UriHandlerStep(parsedUrl))
                        .launch(context);
                break;
            default:
                handled = false;
                Log.d(TAG, "Unable to handle uri " + uri.toString());
                break;
        }
        return handled;
    }

    /**
     * Adds a navigate-to-URL report after the application-open report made by the base listener,
     * using the sourceId field inherited from it.
     */
    static class NavigationApplicationLaunchListener extends LaunchStrategies.ApplicationLaunchListener {

        private final SearchUiStat statistics;
        private final String query;
        private final Uri uri;

        NavigationApplicationLaunchListener(@NonNull String initiator,
                                            @NonNull SearchUiStat statistics,
                                            @NonNull String sourceUri,
                                            @Nullable String query,
                                            @NonNull Uri uri) {
            super(statistics, initiator, "navigation", "url", sourceUri);
            this.statistics = statistics;
            this.query = query;
            this.uri = uri;
        }

        @Override
        public void onLaunched(@NonNull String url) {
            super.onLaunched(url);
            statistics.reportNavigateToUrl(sourceId, query, uri);
        }
    }

}
