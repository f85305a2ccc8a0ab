/*
 * Turns a server NavigationResponse into a NavigationAction. Installed launcher activities are
 * first matched against the response's package names and, only if none match, against its title
 * groups by label; any match becomes a ChooserNavigationAction. If neither path matches, a
 * non-empty response URL becomes an IntentNavigationAction holding a navigation deep link;
 * otherwise the result is null, meaning no navigation. Launcher activities and their labels are
 * read from the PackageManager on every call.
 */
package ru.yandex.searchlib.navigation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ru.yandex.searchlib.deeplinking.NavigationDeepLinkBuilder;
import ru.yandex.searchlib.util.ApplicationUtils;
import ru.yandex.searchlib.util.Log;

public class DefaultNavigationActionProvider implements NavigationActionProvider {
    private static final String TAG = "SearchLib:" + DefaultNavigationActionProvider.class.getSimpleName();

    /**
     * Passed into the deep link and chooser intents built for each action.
     */
    @NonNull
    private final String clientId;
    @NonNull
    private final NavigationStat stat;

    public DefaultNavigationActionProvider(@NonNull final String clientId,
                                           @NonNull final NavigationStat stat) {
        this.clientId = clientId;
        this.stat = stat;
    }

    @Override
    @Nullable
    public NavigationAction createAction(@NonNull final Context context,
                                         @NonNull final NavigationResponse response) {
        final String query = response.query;

        // Apps win over the URL: a response with both packages and a url opens the apps when any
        // of them is installed.
        final NavigationAction result =
                buildAction(context, query, response.packages, response.titlesGroups);
        if (result != null) {
            return result;
        }

        final String deepLink = response.url;
        // A null or empty url leaves no fallback, so the result is null.
        if (!TextUtils.isEmpty(deepLink)) {
            final Intent navigation = NavigationDeepLinkBuilder
                    .forUrl(clientId, query, Uri.parse(deepLink))
                    .buildIntent(context);
            return new IntentNavigationAction(query, navigation);
        }
        return null;
    }

    @Nullable
    private NavigationAction buildAction(@NonNull final Context context,
                                         @NonNull final String query,
                                         @Nullable final List<NavigationResponse.Package> packages,
                                         @Nullable List<NavigationResponse.GeneralTitlesGroup> labels) {
        // With both lists empty, no PackageManager query is made.
        if ((packages == null || packages.isEmpty())
                && (labels == null || labels.isEmpty())) {
            return null;
        }

        final PackageManager pm = context.getPackageManager();
        boolean byLabel = false;
        // Package matching comes first; label matching runs only when no listed package has a
        // launcher activity, and byLabel records which path produced the candidates.
        Map<ActivityInfo, Intent> activities = filterPackageActivities(context, pm, query, packages);
        if (activities == null || activities.isEmpty()) {
            byLabel = true;
            activities = findActivitiesByLabel(context, pm, query, labels);
        }
        if (activities == null || activities.isEmpty()) {
            return null;
        }

        final ChooserIntents chooserIntents =
                DefaultChooserIntents.create(context, clientId, query, activities, byLabel);
        return new ChooserNavigationAction(clientId, query, chooserIntents, byLabel, stat);
    }

    @Nullable
    private Map<ActivityInfo, Intent> filterPackageActivities(@NonNull final Context context,
                                                              final PackageManager pm,
                                                              @NonNull final String query,
                                                              @Nullable final List<NavigationResponse.Package> packages) {
        if (packages == null || packages.isEmpty()) {
            return null;
        }

        // A set gives constant-time membership checks below; duplicate package names collapse.
        final Set<String> packageNames = new HashSet<>(packages.size());
        for (NavigationResponse.Package p : packages) {
            packageNames.add(p.packageName);
        }
        final Map<ActivityInfo, Intent> activities = ApplicationUtils.getLauncherIntents(pm, null);
        if (activities == null || activities.isEmpty()) {
            return null;
        }
        // The LinkedHashMap keeps the order in which launcher activities were enumerated, not the
        // order the server sent; the capacity is only a sizing hint.
        final Map<ActivityInfo, Intent> matchingActivities = new LinkedHashMap<>(packages.size());
        for (Map.Entry<ActivityInfo, Intent> e : activities.entrySet()) {
            final ActivityInfo a = e.getKey();
            if (packageNames.contains(a.packageName)) {
                // The intent is copied before flags are added, so the map from ApplicationUtils is
                // not changed; FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context.
                matchingActivities.put(a, new Intent(e.getValue()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        // May be empty when none of the packages is installed, which the caller treats as no
        // match.
        return matchingActivities;
    }

    @Nullable
    private Map<ActivityInfo, Intent> findActivitiesByLabel(@NonNull final Context context,
                                                            final PackageManager pm,
                                                            @SuppressWarnings("unused") @NonNull final String query,
                                                            @Nullable final List<NavigationResponse.GeneralTitlesGroup> labels) {
        if (labels == null || labels.isEmpty()) {
            return null;
        }

        // Timestamps here and below only feed the debug logs.
        final long started = System.currentTimeMillis();
        final Map<ActivityInfo, Intent> activityIntents = ApplicationUtils.getLauncherIntents(pm, null);
        // Labels are loaded only when there are launcher activities to label.
        final Map<ActivityInfo, Set<String>> activityLabels =
                activityIntents != null && !activityIntents.isEmpty()
                        ? ApplicationUtils.getActivityLabels(context, pm, activityIntents.keySet())
                        : null;

        if (Log.isEnabled()) {
            Log.d(TAG, String.format(Locale.US,
                    "%d activities processed in %d msecs",
                    activityIntents != null ? activityIntents.size() : 0,
                    System.currentTimeMillis() - started
            ));
        }
        if (activityLabels == null || activityLabels.isEmpty()) {
            return null;
        }

        final long labelsSearchStarted = System.currentTimeMillis();

        // The LinkedHashSet keeps an activity matched by several title groups only once, in the
        // order of first match.
        final Set<ActivityInfo> activities = new LinkedHashSet<>(activityLabels.size());
        for (NavigationResponse.GeneralTitlesGroup group : labels) {
            activities.addAll(ApplicationUtils.findActivitiesByLabel(activityLabels, group.titles));
        }

        final Map<ActivityInfo, Intent> matchingActivities = new LinkedHashMap<>(activities.size());
        if (!activities.isEmpty()) {
            for (ActivityInfo a : activities) {
                // A fresh explicit launcher intent is built from the ActivityInfo;
                // FLAG_ACTIVITY_RESET_TASK_IF_NEEDED together with NEW_TASK starts the app the way
                // a home screen launch does.
                matchingActivities.put(a,
                        new Intent()
                                .setAction(Intent.ACTION_MAIN)
                                .addCategory(Intent.CATEGORY_LAUNCHER)
                                .setComponent(new ComponentName(a.packageName, a.name))
                                .setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK)
                );
            }
        }
        if (Log.isEnabled()) {
            Log.d(TAG, String.format(Locale.US,
                    "Labels searched in %d msecs",
                    System.currentTimeMillis() - labelsSearchStarted
            ));
        }

        return matchingActivities;
    }
}
