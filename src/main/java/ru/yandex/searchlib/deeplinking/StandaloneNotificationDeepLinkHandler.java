/*
 * A notification deep-link handler that fills in the standalone hooks of
 * BaseNotificationDeepLinkHandler. It opens settings through the bar intent from UiConfig, runs
 * searches with a one-step search-UI strategy, and opens the homepage with a multi-step strategy.
 * Trend impressions are not logged. ClidManager goes to the base class and is also kept here for
 * setting the homepage entry point.
 */
package ru.yandex.searchlib.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ru.yandex.common.clid.AppEntryPoint;
import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.PreferencesManager;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.UiConfig;
import ru.yandex.searchlib.informers.InformerUrlUtil;
import ru.yandex.searchlib.informers.InformersSettings;
import ru.yandex.searchlib.notification.NotificationConfig;
import ru.yandex.searchlib.search.SearchSettings;
import ru.yandex.searchlib.search.engine.SearchEngine;
import ru.yandex.searchlib.stat.MetricaLogger;

/**
 * Handles notification deep links of the standalone notification.
 */
public class StandaloneNotificationDeepLinkHandler extends BaseNotificationDeepLinkHandler {

    private final SearchEngine searchEngine;
    private final ClidManager clidManager;
    private final UiConfig uiConfig;

    public StandaloneNotificationDeepLinkHandler(final SearchEngine searchEngine,
                                          final InformersSettings informersSettings,
                                          final ClidManager clidManager,
                                          final MetricaLogger metricaLogger,
                                          final UiConfig uiConfig,
                                          final MainInformersLaunchStrategyBuilder testStrategyBuilder,
                                          NotificationConfig notificationConfig) {

        super(clidManager, metricaLogger, informersSettings, testStrategyBuilder, notificationConfig);

        this.searchEngine = searchEngine;
        this.clidManager = clidManager;
        this.uiConfig = uiConfig;
    }

    @Override
    protected void logTrendShown() {
    }

    /**
     * Does nothing when UiConfig gives no bar intent; NEW_TASK allows starting the intent from a
     * non-Activity context.
     */
    @Override
    protected void openSettings(final Context context) {
        final Intent openSettingsIntent = uiConfig.getBarIntent(context);
        if (openSettingsIntent != null) {
            openSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openSettingsIntent);
        }
    }

    @Override
    protected void launchSearch(final Context context, final Uri originalUri,
                                final AppEntryPoint entryPoint, final String partnerClid,
                                final Bundle additionalSearchParams, String from, String trend) {

        final PreferencesManager preferencesManager = SearchLibInternalCommon.getPreferencesManager();
        // Copies the incoming bundle so that writing the search settings does not change the
        // caller's bundle.
        final Bundle searchBundle = additionalSearchParams != null ? new Bundle(additionalSearchParams) : new Bundle();
        // Stores the user's preferences for saving search history and searching apps in the bundle
        // the search UI step receives.
        final SearchSettings searchSettings = new SearchSettings(preferencesManager.isSaveSearchHistory(),
                preferencesManager.isSearchForApps());
        searchSettings.saveToBundle(searchBundle);
        final LaunchStrategies.LaunchQuerySearchUiStep launchQuerySearchUiStep =
                new LaunchStrategies.LaunchQuerySearchUiStep(SearchLibInternalCommon.getSearchUi(),
                        entryPoint, partnerClid, from, trend, false, "bar", searchBundle);

        // The search runs as a strategy with this single step and is launched at once.
        new LaunchStrategy()
                .addStep(launchQuerySearchUiStep)
                .launch(context);
    }

    @Override
    protected void openHomepage(final Context context, final Uri uri, final Bundle ignoredAdditionalSearchParams) {
        final AppEntryPoint entryPoint = AppEntryPoint.bar;
        clidManager.setEntryPoint(entryPoint);
        final String clid = getClid(entryPoint);

        final LaunchStrategy launchStrategy = new LaunchStrategy();
        final Uri informerUri = InformerUrlUtil.cardUri("");
        // Unlike SearchappLaunchStrategyHelper, this searchapp step is added without the
        // PreferMyPackageLaunchStep wrapper.
        final LaunchStrategy nonPreferMyStrategy = launchStrategy.addStep(
                new LaunchStrategies.OpenSearchappUriLaunchStep(informerUri, entryPoint, clid, false));

        final Uri yBroUri = searchEngine.getHomepageUri(context);
        // A browser step and a generic URI step come after the searchapp step, both for the search
        // engine's homepage URI.
        nonPreferMyStrategy.addStep(new LaunchStrategies.YBroLaunchStep(yBroUri))
                .addStep(new LaunchStrategies.UriHandlerStep(yBroUri));

        nonPreferMyStrategy.launch(context);
    }

}
