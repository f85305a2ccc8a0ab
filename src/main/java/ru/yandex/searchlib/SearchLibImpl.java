/*
 * Standalone implementation of BaseSearchLibImpl that builds its collaborators once in the
 * constructor and returns the same instances from its getters. The constructor order matters
 * because fields are read back through getters: idsProvider must be set before the search engine
 * and updater are created, and informersConfig before the informers settings and updater.
 * Deep-link handling adds a "notification" handler before the base handlers. Voice support depends
 * on a StandaloneVoiceEngine supplied by the base class, and legacy features are reported as off.
 */
package ru.yandex.searchlib;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.Executor;

import ru.yandex.searchlib.deeplinking.DeepLinkHandlerManager;
import ru.yandex.searchlib.deeplinking.DeepLinkHandlerManagerImpl;
import ru.yandex.searchlib.deeplinking.DefaultMainInformersLaunchStrategyBuilder;
import ru.yandex.searchlib.deeplinking.MainInformersLaunchStrategyBuilder;
import ru.yandex.searchlib.deeplinking.StandaloneNotificationDeepLinkHandler;
import ru.yandex.searchlib.informers.FilteredInformersSettings;
import ru.yandex.searchlib.informers.InformersConfig;
import ru.yandex.searchlib.informers.InformersSettings;
import ru.yandex.searchlib.informers.InformersUpdater;
import ru.yandex.searchlib.notification.ActiveBarAppChecker;
import ru.yandex.searchlib.notification.BarSettings;
import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.notification.ShowBarChecker;
import ru.yandex.searchlib.notification.SynchronizableBarSettings;
import ru.yandex.searchlib.search.SearchUi;
import ru.yandex.searchlib.search.engine.SearchEngine;
import ru.yandex.searchlib.speechengine.SpeechEngineProvider;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.util.LocationProviderImpl;
import ru.yandex.searchlib.util.PermissionUtils;
import ru.yandex.searchlib.voice.StandaloneVoiceEngine;
import ru.yandex.searchlib.voice.VoiceEngine;

class SearchLibImpl extends BaseSearchLibImpl {

    private final IdsProvider idsProvider;
    private final InformersConfig informersConfig;
    private final InformersSettings informersSettings;
    final InformersUpdater informersUpdater;
    private final MainInformersLaunchStrategyBuilder mainInformersLaunchStrategyBuilder;
    private final ShowBarChecker showBarChecker;
    private final SearchEngine searchEngine;
    private final SynchronizableBarSettings barSettings;

    SearchLibImpl(Application application,
                  BaseStandaloneSearchLibConfiguration configuration,
                  NotificationPreferences preferences,
                  Executor executor) {

        // The notification config comes from the configuration, logging uses a new MetricaLogger
        // and deep links use a new DeepLinkHandlerManagerImpl; three further arguments are passed
        // as null.
        super(application, configuration, configuration.getNotificationConfig(), preferences, executor, new MetricaLogger(), null, configuration.statCounterSenderFactory, new DeepLinkHandlerManagerImpl(), null, null);
        // Set first because the settings and updater below read it through getInformersConfig().
        informersConfig = new YandexInformersConfig();
        LocationProviderImpl locationProvider = new LocationProviderImpl(context);
        // Wraps the configured provider so that a uuid already stored in local preferences is
        // preferred over the provider's own.
        idsProvider = new StandaloneIdsProviderWrapper(
                configuration.getIdsProvider(),
                getLocalPreferencesHelper()
        );
        // getIdsProvider() returns the wrapper assigned just above; moving this call earlier would
        // hand the engine null.
        searchEngine = configuration.getSearchEngineFactory().createSearchEngine(getContext(),
                getIdsProvider(), locationProvider, getClidManager(), getNotificationPreferences());
        informersSettings = new FilteredInformersSettings(getInformersConfig(), getNotificationPreferences());
        // The trend config is paired with the fallback trend config, and the same location
        // provider is shared with the search engine.
        informersUpdater = configuration.informersUpdaterFactory.createUpdater(getContext(),
                getIdsProvider(), locationProvider, getRegionProvider(), getClidManager(), getLocalPreferencesHelper(),
                getInformersConfig(), getInformersConsumers(), getInformersProviders(),
                new BarAndWidgetTrendConfig(getTrendConfig(), getFallbackTrendConfig()),
                getJsonCache(), getRequestExecutorFactory(),
                getTimeMachine(), getMetricaLogger());
        mainInformersLaunchStrategyBuilder = new DefaultMainInformersLaunchStrategyBuilder();
        // Whether the bar shows is decided from the clid manager and the notification preferences.
        showBarChecker = new ActiveBarAppChecker(getClidManager(), getNotificationPreferences());
        barSettings = new SynchronizableBarSettings(getNotificationPreferences());
    }

    @Override
    MainInformersLaunchStrategyBuilder getMainInformersLaunchStrategyBuilder() {
        return mainInformersLaunchStrategyBuilder;
    }

    @Override
    ShowBarChecker getShowBarChecker() {
        return showBarChecker;
    }

    SearchEngine getSearchEngine() {
        return searchEngine;
    }

    /**
     * Casts the base voice engine; any other engine type throws ClassCastException here, and so
     * also in getVoiceEngine and checkCompatibility.
     */
    StandaloneVoiceEngine getStandaloneVoiceEngine() {
        return (StandaloneVoiceEngine) super.getVoiceEngine();
    }

    @Override
    protected void registerDeepLinkHandlers(DeepLinkHandlerManager handlerManager) {
        // The notification handler receives the cached search engine and informers settings, so it
        // sees the same instances as the rest of this class.
        handlerManager.registerHandler("notification",
                new StandaloneNotificationDeepLinkHandler(getSearchEngine(), buildInformersSettings(), getClidManager(),
                        getMetricaLogger(), getUiConfig(), getMainInformersLaunchStrategyBuilder(), getNotificationConfig()));
        super.registerDeepLinkHandlers(handlerManager);
    }

    @Override
    protected void initSearchUi(SearchUi searchUi) {
        searchUi.initialize(getDeepLinkHandlerManager(), searchEngine);
    }

    /**
     * True only when a speech engine provider exists for the context and every permission it
     * requires is granted; a null provider gives false.
     */
    @Override
    boolean checkCompatibility(Context context) {
        SpeechEngineProvider speechEngineProvider = getStandaloneVoiceEngine().getSpeechEngineProvider(context);
        return speechEngineProvider != null && PermissionUtils.areAllPermissionsGranted(context, speechEngineProvider.getRequiredPermissions());
    }

    @Override
    BarSettings getBarSettings() {
        return barSettings;
    }

    @Override
    IdsProvider getIdsProvider() {
        return idsProvider;
    }

    @Override
    InformersConfig getInformersConfig() {
        return informersConfig;
    }

    /**
     * Despite the name, this returns the single settings object made in the constructor rather
     * than building a new one.
     */
    @Override
    InformersSettings buildInformersSettings() {
        return informersSettings;
    }

    @Override
    VoiceEngine getVoiceEngine() {
        return getStandaloneVoiceEngine();
    }

    /**
     * Because this is false, SearchLibInternalCommon skips informer migration and reports widgets
     * as unsupported.
     */
    @Override
    boolean isLegacyEnabled() {
        return false;
    }

    @Override
    InformersUpdater getInformersUpdater() {
        return informersUpdater;
    }
}
