/*
 * Holds the step types that a LaunchStrategy runs. Each step's resolveUrl either launches
 * something and returns a label for what was launched, or returns null to report failure. Most
 * steps build on BaseIntentHandlerStep. Its subclasses only supply the intent, and extra intents
 * where used, while the base class checks that an activity resolves and starts it. Subclasses
 * change that intent before it starts: they pin it to a package or component, add extras and
 * flags, or append location parameters. Composite steps such as PreferMyPackageLaunchStep call
 * getIntent and resolveUrl on other steps.
 */
package ru.yandex.searchlib.deeplinking;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.yandex.common.clid.AppEntryPoint;
import ru.yandex.searchlib.search.SearchUi;
import ru.yandex.searchlib.stat.ApplicationLaunchStat;
import ru.yandex.searchlib.util.CollectionUtils;
import ru.yandex.searchlib.util.SearchLibIntentHelper;

/**
 * Набор стратегий, которые могут быть использованы в {@link LaunchStrategy}.
 */
public final class LaunchStrategies {

    /**
     * Пытается открыть {@link Intent}, устанавливающий переданный {@link Uri} как DATA.
     * Добавляет параметры из переданного {@link UrlDecorator} к URI.
     */
    public static class UriHandlerStep extends IntentHandlerStep {
        public UriHandlerStep(@NonNull final Uri uri) {
            // With UrlDecorator.EMPTY no parameters are added.
            this(uri, UrlDecorator.EMPTY);
        }

        public UriHandlerStep(@NonNull final Uri uri, @NonNull UrlDecorator urlDecorator) {
            // The URI is decorated once, at construction, so later changes to the decorator's
            // inputs do not affect the step.
            super(new Intent(Intent.ACTION_VIEW)
                    .addCategory(Intent.CATEGORY_BROWSABLE)
                    .setData(urlDecorator.decorate(uri)));
        }

        @Nullable
        @Override
        public String resolveUrl(@NonNull Context context) {
            // The decorated data can be null; in that case nothing starts and the step reports
            // failure.
            if (getIntent().getData() == null) {
                return null;
            }
            // The intent is prepared by SearchLibIntentHelper right before it is resolved, after
            // subclasses such as YBroLaunchStep have set a package.
            SearchLibIntentHelper.prepareIntent(getIntent());
            return super.resolveUrl(context);
        }
    }


    /**
     * Пытается открыть {@link Intent} (вместе с extra интентами, если они заданы).
     */
    public static class IntentHandlerStep extends BaseIntentHandlerStep {
        protected final Intent intent;
        /**
         * A null list means that only the main intent is started.
         */
        private final List<Intent> extraIntents;

        public IntentHandlerStep(@NonNull final Intent intent) {
            this(intent, null);
        }

        /**
         * Extras are copied into an ArrayList rather than kept as a fixed-size Arrays.asList
         * view. Null extras mean a single startActivity.
         */
        public IntentHandlerStep(@NonNull final Intent intent, Intent... extraIntents) {
            this.intent = intent;
            this.extraIntents = extraIntents != null ? new ArrayList<>(Arrays.asList(extraIntents)) : null;
        }

        @Override
        Intent getIntent() {
            return intent;
        }

        @Override
        List<Intent> getExtraIntents() {
            return extraIntents;
        }
    }

    /**
     * The resolveUrl here adds FLAG_ACTIVITY_NEW_TASK, so a non-activity Context can start the
     * intent.
     */
    public static abstract class BaseIntentHandlerStep implements LaunchStrategy.Step {
        abstract Intent getIntent();

        @Nullable
        @Override
        public String resolveUrl(@NonNull final Context context) {
            final Intent intent = getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final List<Intent> extraIntents = getExtraIntents();
            return startIntent(context, intent, extraIntents);
        }

        @Nullable
        protected String startIntent(@NonNull final Context context, @NonNull final Intent intent,
                                  @Nullable final List<Intent> extraIntents) {
            // Nothing starts unless at least one activity resolves the intent. An unresolvable
            // intent returns null, and no exception is thrown.
            final List<ResolveInfo> resolvedActivities =
                    context.getPackageManager().queryIntentActivities(intent, 0);
            final boolean hasResolve = resolvedActivities != null && !resolvedActivities.isEmpty();
            if (hasResolve) {
                try {
                    if (extraIntents != null) {
                        final List<Intent> intents = new ArrayList<>(extraIntents);
                        // The main intent goes first in the array, ahead of the extras.
                        intents.add(0, intent);
                        context.startActivities(intents.toArray(new Intent[intents.size()]));
                    } else {
                        context.startActivity(intent);
                    }
                    // The label is the package name only when exactly one activity matches. For
                    // example, two matching browsers give "other".
                    final String packageName = resolvedActivities.size() == 1 ?
                            resolvedActivities.get(0).activityInfo.packageName : "other";
                    return packageName != null ? packageName : "other";
                } catch (ActivityNotFoundException ignored) {
                }
            }
            // Null covers both no match and an ActivityNotFoundException raised while starting.
            return null;
        }

        /**
         * The default is no extra intents, so a single startActivity is used.
         */
        List<Intent> getExtraIntents() {
            return null;
        }
    }

    /**
     * Opens the specified intent with the entry point and clid extras.
     */
    public static class OpenSearchappLaunchStep extends BaseIntentHandlerStep {
        private final Intent intent;
        private final AppEntryPoint point;
        /**
         * When null, no EXTRA_OVERRIDE_CLID is written.
         */
        private final String overrideClid;
        private final List<Intent> extraIntents;
        /**
         * When true, the intent carries EXTRA_IS_ASK_FOR_TURN_OFF.
         */
        private final boolean turnOffAsk;

        public OpenSearchappLaunchStep(@NonNull final Intent intent, @NonNull final AppEntryPoint point,
                                       @Nullable final String overrideClid, final boolean turnOffAsk,
                                       @Nullable final Intent... extraIntents) {
            this.intent = intent;
            this.point = point;
            this.overrideClid = overrideClid;
            this.extraIntents = extraIntents != null ? new ArrayList<>(Arrays.asList(extraIntents)) : null;
            this.turnOffAsk = turnOffAsk;
        }

        public OpenSearchappLaunchStep(@NonNull final Intent intent, @NonNull final AppEntryPoint point,
                                       @Nullable final String overrideClid, @Nullable final Intent... extraIntents) {
            this(intent, point, overrideClid, false, extraIntents);
        }

        @Override
        Intent getIntent() {
            // The same intent object is prepared again on every call. putExtra overwrites, so
            // repeated calls from resolveUrl leave a single set of extras.
            SearchLibIntentHelper.prepareIntent(intent);
            if (overrideClid != null) {
                intent.putExtra("EXTRA_OVERRIDE_CLID", overrideClid);
            }
            if (turnOffAsk) {
                intent.putExtra("EXTRA_IS_ASK_FOR_TURN_OFF", true);
            }
            point.writeToIntent(intent);
            // CLEAR_TOP with SINGLE_TOP brings an already-running target activity to the front
            // instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        @Override
        List<Intent> getExtraIntents() {
            return extraIntents;
        }
    }
    
    public static class OpenSearchappUriLaunchStep extends OpenSearchappLaunchStep {
        public OpenSearchappUriLaunchStep(@NonNull final Uri uri, @NonNull final AppEntryPoint point, @Nullable final String overrideClid) {
            this(uri, point, overrideClid, false);
        }

        public OpenSearchappUriLaunchStep(@NonNull final Uri uri, @NonNull final AppEntryPoint point,
                                          @Nullable final String overrideClid, final boolean turnOffAsk) {
            // Passing null as the varargs gives a null extras list, so only this one intent is
            // started.
            super(new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setData(uri),
                    point, overrideClid, turnOffAsk, null);
        }

        @Nullable
        @Override
        public String resolveUrl(@NonNull Context context) {
            // A null URI means failure, before any extras or flags are used.
            if (getIntent().getData() == null) {
                return null;
            }
            return super.resolveUrl(context);
        }
    }

    /**
     * Launches Y.Bro with the specified URI.
     */
    public static class YBroLaunchStep extends UriHandlerStep {
        /**
         * The stable browser is checked before the beta, so it wins when both are installed.
         */
        private static final String[] BROWSER_PACKAGES =
                new String[]{"com.yandex.browser", "com.yandex.browser.beta"};

        public YBroLaunchStep(@NonNull final Uri uri) {
            super(uri);
        }

        public YBroLaunchStep(@NonNull final Uri uri, @NonNull UrlDecorator urlDecorator) {
            super(uri, urlDecorator);
        }

        @Nullable
        @Override
        public String resolveUrl(@NonNull final Context context) {
            final String browserPackage = new FindPackageDelegate(BROWSER_PACKAGES)
                    .findInstalledPackage(context);
            // If neither browser is installed, the step reports failure without querying
            // activities.
            if (TextUtils.isEmpty(browserPackage)) {
                return null;
            } else {
                // Pinning the package restricts resolution to that browser only.
                getIntent().setPackage(browserPackage);
                return super.resolveUrl(context);
            }
        }
    }

    /**
     * Finds the first installed package among the specified ones.
     */
    public static class FindPackageDelegate {
        private final Iterable<String> packageNames;

        public FindPackageDelegate(@NonNull final Iterable<String> packageNames) {
            this.packageNames = packageNames;
        }

        public FindPackageDelegate(@NonNull final String[] packageNames) {
            this(Arrays.asList(packageNames));
        }

        @Nullable
        public String findInstalledPackage(@NonNull final Context context) {
            // The order of the given names is kept, and the first installed one wins.
            for (String packageName : packageNames) {
                try {
                    final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                            packageName, 0);
                    if (packageInfo != null) {
                        return packageInfo.packageName;
                    }
                } catch (PackageManager.NameNotFoundException ignored) {

                }
            }
            return null;
        }
    }

    /**
     * Runs the step resolved by own package first, otherwise the other resolvable steps in order.
     */
    public static class PreferMyPackageLaunchStep implements LaunchStrategy.Step {
        private final List<BaseIntentHandlerStep> steps;

        public PreferMyPackageLaunchStep(@NonNull BaseIntentHandlerStep... steps) {
            this.steps = Arrays.asList(steps);
        }

        @Nullable
        @Override
        public String resolveUrl(@NonNull final Context context) {
            // An empty step list fails immediately.
            if (steps.isEmpty()) {
                return null;
            }

            final String myPackage = context.getPackageName();
            final PackageManager pm = context.getPackageManager();
            final List<LaunchStrategy.Step> otherSteps = new ArrayList<>();

            for (BaseIntentHandlerStep step : steps) {
                final Intent intent = step.getIntent();
                // Steps that resolve to no activity are dropped and never tried.
                final List<ResolveInfo> resolved = pm.queryIntentActivities(intent, 0);
                if (!CollectionUtils.isEmpty(resolved)) {
                    for (ResolveInfo app : resolved) {
                        final ActivityInfo current = app.activityInfo;
                        // A step whose matches include this app's own package runs at once, even
                        // if it comes later in the list. Its result is returned as is, with no
                        // fallback to the other steps. For example, if maps resolves elsewhere and
                        // the navigator resolves to this app, the navigator runs.
                        if (current.packageName.equals(myPackage)) {
                            // Pin the intent to the activity of own package
                            intent.setComponent(new ComponentName(current.packageName, current.name));
                            return step.resolveUrl(context);
                        }
                    }
                    otherSteps.add(step);
                }
            }

            if (!otherSteps.isEmpty()) {
                for (LaunchStrategy.Step step : otherSteps) {
                    // Each remaining step is tried in its original order, and the first non-null
                    // label wins.
                    final String result = step.resolveUrl(context);
                    if (result != null) {
                        return result;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Opens the specified uri with lat/lon query parameters appended.
     */
    static abstract class BaseLocationLaunchStep extends UriHandlerStep {
        private final String latitude;
        private final String longitude;

        /**
         * The intent with location added is cached, so the lat/lon parameters are appended only
         * once. Without the cache, every getIntent call would append them again to the same
         * intent, and a component set by PreferMyPackageLaunchStep would be lost.
         */
        private Intent cachedIntent;

        BaseLocationLaunchStep(@NonNull Uri uri, @Nullable final String latitude, @Nullable final String longitude) {
            // Every location step decorates its URI with the search widget UTM parameters.
            super(uri, UtmUrlDecorator.searchWidgetDecorator);
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Nullable
        @Override
        Intent getIntent() {
            if (cachedIntent == null) {
                final Intent intent = super.getIntent();
                // Subclasses can add their own query parameters and post-process the built URI
                // through appendLocation and buildUri.
                final Uri.Builder uriBuilder = appendLocation(intent.getData().buildUpon());
                cachedIntent = intent.setData(buildUri(uriBuilder));
            }
            return cachedIntent;
        }

        @NonNull
        protected Uri.Builder appendLocation(@NonNull final Uri.Builder builder) {
            // Coordinates are added only as a pair; if either one is empty, both are left out.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                return builder.appendQueryParameter("lat", latitude)
                        .appendQueryParameter("lon", longitude);
            }
            return builder;
        }

        @NonNull
        protected Uri buildUri(@NonNull final Uri.Builder builder) {
            return builder.build();
        }
    }

    public static class TrafficLaunchStep extends BaseLocationLaunchStep {
        TrafficLaunchStep(@NonNull final Uri uri, @Nullable final String latitude, @Nullable final String longitude) {
            super(uri, latitude, longitude);
        }

        @NonNull
        @Override
        protected Uri.Builder appendLocation(@NonNull final Uri.Builder builder) {
            // The traffic layer at zoom 14 is always requested, with or without coordinates.
            return super.appendLocation(builder)
                    .appendQueryParameter("z", "14")
                    .appendQueryParameter("l", "trf");
        }
    }

    public static class NaviTrafficLaunchStep extends BaseLocationLaunchStep {
        NaviTrafficLaunchStep(@NonNull final Uri uri, @Nullable final String latitude, @Nullable final String longitude) {
            super(uri, latitude, longitude);
        }

        @NonNull
        @Override
        protected Uri.Builder appendLocation(@NonNull final Uri.Builder builder) {
            // Zoom 14 with no balloon is always requested, even without coordinates.
            return super.appendLocation(builder)
                    .appendQueryParameter("zoom", "14")
                    .appendQueryParameter("no-balloon", "1");
        }

        @NonNull
        @Override
        protected Uri buildUri(@NonNull final Uri.Builder builder) {
            final Uri uri = super.buildUri(builder);
            // The navigator URI is signed after all parameters are in place, so the signature
            // covers the final query.
            return NaviUriSignDecorator.INSTANCE.decorate(uri);
        }
    }

    /**
     * Launch search ui for the specified query.
     */
    public static class LaunchSearchUiStep implements LaunchStrategy.Step {
        private final SearchUi searchUi;
        private final AppEntryPoint point;
        private final String clid;
        private final boolean voice;
        private final String initiator;
        private final Bundle extras;

        public LaunchSearchUiStep(@NonNull final SearchUi searchUi,
                                  @NonNull final AppEntryPoint entryPoint,
                                  @Nullable final String clid,
                                  final boolean voice,
                                  @Nullable final String initiator) {
            this(searchUi, entryPoint, clid, voice, initiator, null);
        }

        public LaunchSearchUiStep(@NonNull final SearchUi searchUi,
                                  @NonNull final AppEntryPoint entryPoint,
                                  @Nullable final String clid,
                                  final boolean voice,
                                  @Nullable final String initiator,
                                  @Nullable final Bundle extras) {
            this.searchUi = searchUi;
            this.point = entryPoint;
            this.clid = clid;
            this.voice = voice;
            this.initiator = initiator;
            this.extras = extras;
        }

        @Nullable
        @Override
        public String resolveUrl(@NonNull final Context context) {
            // The returned label only tells voice and text launches apart; the SearchUi call does
            // not affect it.
            if (voice) {
                searchUi.openVoiceSearch(context, point, clid, buildExtras());
                return "VoiceSearchUi";
            } else {
                searchUi.openSearch(context, point, clid, buildExtras());
                return "TextSearchUi";
            }
        }

        @Nullable
        protected Bundle buildExtras() {
            // A bundle passed to the constructor is reused and changed in place, not copied.
            // initiator is written into it even when null.
            final Bundle extras = this.extras != null ? this.extras : new Bundle();
            extras.putString("initiator", initiator);
            return extras;
        }
    }

    /**
     * Launch search ui with the query extras.
     */
    static class LaunchQuerySearchUiStep extends LaunchSearchUiStep {
        /**
         * query is what goes into the extras as "query". The inherited clid is passed to the
         * search UI itself. Voice is always off.
         */
        private final String query;
        /**
         * A null trend adds no utm_trend.
         */
        private final String trend;
        private final boolean proceedToSearch;

        LaunchQuerySearchUiStep(@NonNull final SearchUi searchUi,
                                @NonNull final AppEntryPoint entryPoint,
                                @Nullable final String clid,
                                @Nullable final String query,
                                @Nullable final String trend,
                                @Nullable final String initiator) {
            this(searchUi, entryPoint, clid, query, trend, true, initiator);
        }

        LaunchQuerySearchUiStep(@NonNull final SearchUi searchUi,
                                @NonNull final AppEntryPoint entryPoint,
                                @Nullable final String clid,
                                @Nullable final String query,
                                @Nullable final String trend,
                                final boolean proceedToSearch,
                                @Nullable final String initiator) {
            this(searchUi, entryPoint, clid, query, trend, proceedToSearch, initiator, null);
        }

        LaunchQuerySearchUiStep(@NonNull final SearchUi searchUi,
                                @NonNull final AppEntryPoint entryPoint,
                                @Nullable final String clid,
                                @Nullable final String query,
                                @Nullable final String trend,
                                final boolean proceedToSearch,
                                @Nullable final String initiator,
                                @Nullable final Bundle extras) {
            // Voice is forced off here; the clid and extras go to the parent unchanged.
            super(searchUi, entryPoint, clid, false, initiator, extras);
            this.query = query;
            this.trend = trend;
            this.proceedToSearch = proceedToSearch;
        }

        @Nullable
        static Bundle putQueryExtras(@Nullable Bundle extras, @Nullable final String query, @Nullable final String trend, final String source) {
            // An empty or null query returns the extras unchanged, and null stays null.
            if (!TextUtils.isEmpty(query)) {
                if (extras == null) {
                    // The capacity counts query and utm_source, plus one for utm_trend when
                    // present. For example, a null trend gives 2.
                    extras = new Bundle((trend == null ? 0 : 1) + 2);
                }
                extras.putString("query", query);
                // utm_source is always the fixed "android-searchlib-bar".
                extras.putString("utm_source", "android-searchlib-bar");
                if (trend != null) {
                    extras.putString("utm_trend", trend);
                }
            }
            return extras;
        }

        @Nullable
        @Override
        protected Bundle buildExtras() {
            final Bundle extras = super.buildExtras();
            // The parent always returns a bundle, so query extras are added to it and
            // proceed_to_search is always set.
            final Bundle result = putQueryExtras(extras, query, trend, "android-searchlib-bar");
            if (result != null) {
                result.putBoolean("proceed_to_search", proceedToSearch);
            }
            return result;
        }
    }


    /**
     * Reports each successful launch to ApplicationLaunchStat, tagged with the fixed source fields
     * given to the constructor.
     */
    public static class ApplicationLaunchListener implements LaunchStrategy.LaunchListener {
        private final ApplicationLaunchStat stat;
        private final String sourceName;
        private final String sourceExtra;
        private final String sourceDetail;
        protected final String sourceId;

        ApplicationLaunchListener(@NonNull final ApplicationLaunchStat stat,
                                  @NonNull final String sourceId,
                                  @Nullable final String sourceName,
                                  @Nullable final String sourceExtra,
                                  @Nullable final String sourceDetail) {
            this.stat = stat;
            this.sourceId = sourceId;
            this.sourceName = sourceName;
            this.sourceExtra = sourceExtra;
            this.sourceDetail = sourceDetail;
        }

        @Override
        public void onLaunched(@NonNull final String intentName) {
            // intentName is the label returned by the step that launched. It is reported together
            // with the stored source fields.
            stat.reportApplicationOpen(sourceId, intentName, sourceName, sourceExtra, sourceDetail);
        }
    }
}
