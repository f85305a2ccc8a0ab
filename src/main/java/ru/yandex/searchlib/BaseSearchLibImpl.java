/*
 * Builds the library's runtime services and hands them out through package getters. The
 * constructor turns a configuration and optional collaborators into a fixed set of services, and
 * it fills each null with a default. init sets up the crash handler, queues the preference and
 * clid check on the executor and registers manifest clids. start wires up stat reporting, the
 * delayed notification start, the deep link handlers, and the informer settings of the bar and of
 * each widget. Subclasses supply the informer updater, the settings, the ids, the bar checks and
 * the search UI. The preferences manager is the only member created lazily, and it is built under
 * a lock on first use.
 */
package ru.yandex.searchlib;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.LoggingProperties;

import com.yandex.searchlib.network2.RequestExecutorFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ru.yandex.common.clid.ChooseHolderStrategy;
import ru.yandex.common.clid.ClidBroadcastReceiver;
import ru.yandex.common.clid.ClidManager;
import ru.yandex.common.clid.ClidManagerBehavior;
import ru.yandex.common.clid.ClidRetriever;
import ru.yandex.common.clid.ClidServiceConnector;
import ru.yandex.common.clid.DefaultClidManagerBehavior;
import ru.yandex.common.clid.DefaultSyncPreferencesStrategy;
import ru.yandex.common.clid.MaxVersionApplicationChangedListener;
import ru.yandex.common.clid.SearchappPriorityHolderStrategy;
import ru.yandex.common.clid.SyncPreferencesStrategy;
import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.deeplinking.CommonSearchlibDeepLinkHandler;
import ru.yandex.searchlib.deeplinking.DeepLinkHandlerManager;
import ru.yandex.searchlib.deeplinking.DefaultMainInformersLaunchStrategyBuilder;
import ru.yandex.searchlib.deeplinking.MainInformersLaunchStrategyBuilder;
import ru.yandex.searchlib.informers.BarInformersConsumerSettings;
import ru.yandex.searchlib.informers.InformersConfig;
import ru.yandex.searchlib.informers.InformersConsumers;
import ru.yandex.searchlib.informers.InformersProvider;
import ru.yandex.searchlib.informers.InformersSettings;
import ru.yandex.searchlib.informers.InformersUpdater;
import ru.yandex.searchlib.informers.TimeMachine;
import ru.yandex.searchlib.notification.BarDayUseReporter;
import ru.yandex.searchlib.notification.BarDayUseStat;
import ru.yandex.searchlib.notification.BarSettings;
import ru.yandex.searchlib.notification.DefaultNotificationStarterProvider;
import ru.yandex.searchlib.notification.DeviceBan;
import ru.yandex.searchlib.notification.NotificationConfig;
import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.notification.NotificationStarter;
import ru.yandex.searchlib.notification.NotificationStarterHelper;
import ru.yandex.searchlib.notification.NotificationStarterProvider;
import ru.yandex.searchlib.notification.ShowBarChecker;
import ru.yandex.searchlib.preferences.InformersDataSetterFactory;
import ru.yandex.searchlib.preferences.InformersDataSetterFactoryImpl;
import ru.yandex.searchlib.preferences.LocalPreferences;
import ru.yandex.searchlib.preferences.LocalPreferencesHelper;
import ru.yandex.searchlib.region.EmptyRegionProvider;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.search.SearchUi;
import ru.yandex.searchlib.stat.CommonStatCounterSender;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.stat.StatCounterSender;
import ru.yandex.searchlib.stat.StatCounterSenderFactory;
import ru.yandex.searchlib.util.LocationProvider;
import ru.yandex.searchlib.util.LocationProviderImpl;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.PrefsHacks;
import ru.yandex.searchlib.voice.VoiceEngine;
import ru.yandex.searchlib.widget.WidgetComponent;

abstract class BaseSearchLibImpl {

    protected final Context context;
    private final NotificationConfig notificationConfig;
    private final NotificationPreferences notificationPreferences;
    private final Executor executor;
    private final ClidManager clidManager;
    private final JsonCache jsonCache;
    private final UiConfig uiConfig;
    private final TrendConfig trendConfig;
    private final TrendConfig fallbackTrendConfig;
    private final TrendSettings trendSettings;
    private final InstallManager installManager;
    private final DeepLinkHandlerManager deepLinkHandlerManager;
    private final RequestExecutorFactory requestExecutorFactory;
    private final StatCounterSender statCounterSender;
    private final MetricaLogger metricaLogger;
    private final LocalPreferencesHelper localPreferencesHelper;
    private final ClidRetriever clidRetriever;
    private final SearchLibCommunicationConfig searchLibCommunicationConfig;
    /**
     * Collects the informer settings registered through addInformersSettings. start adds the bar's
     * settings first, then one entry for each widget that provides settings.
     */
    private final InformersConsumers informersConsumers = new InformersConsumers();
    private final List<WidgetComponent> widgets;
    private final SplashConfig splashConfig;
    private final boolean installEnabled;
    private final SearchUi searchUi;
    private final VoiceEngine voiceEngine;
    private final Executor backgroundExecutor;
    private final TimeMachine timeMachine;
    private final BarDayUseReporter barDayUseReporter;
    private final MainInformersLaunchStrategyBuilder mainInformersLaunchStrategyBuilder;
    private final RegionProvider regionProvider;
    private final Collection<InformersProvider> informersProviders;
    private final LocationProvider locationProvider;
    private final SyncPreferencesStrategy syncPreferencesStrategy;
    private final ClidServiceConnector clidServiceConnector;
    private final NotificationStarter notificationStarter;

    /**
     * Volatile so that the double-checked creation in getPreferencesManager gives other threads a
     * fully built instance.
     */
    private volatile PreferencesManager preferencesManager;

    protected BaseSearchLibImpl(final Application application, final BaseSearchLibConfiguration configuration,
                                final NotificationConfig notificationConfig,
                                final NotificationPreferences notificationPreferences,
                                final Executor executor, final MetricaLogger metricaLogger,
                                final ClidManagerBehavior clidManagerBehavior,
                                final StatCounterSenderFactory statCounterSenderFactory,
                                final DeepLinkHandlerManager deepLinkHandlerManager,
                                final InformersDataSetterFactory informersDataSetterFactory,
                                final NotificationStarterProvider notificationStarterProvider) {
        // A null executor falls back to the serial AsyncTask executor, which runs queued work such
        // as the clid check one task at a time, in submission order.
        this.executor = executor == null ? AsyncTask.SERIAL_EXECUTOR : executor;
        this.context = application;
        this.notificationConfig = notificationConfig;
        this.deepLinkHandlerManager = deepLinkHandlerManager;
        // A provided factory builds the sender for the application context; with no factory a
        // CommonStatCounterSender is used.
        this.statCounterSender = statCounterSenderFactory != null ? statCounterSenderFactory.createSender(this.context) :
                                 new CommonStatCounterSender(application);
        this.metricaLogger = metricaLogger;

        final SyncPreferencesStrategy syncPreferencesStrategy = configuration.getSyncPreferencesStrategy();
        // The sync strategy is resolved before the notification preferences because the default
        // preferences take it as an argument.
        this.syncPreferencesStrategy = syncPreferencesStrategy == null ?
                new DefaultSyncPreferencesStrategy(this.context, this.metricaLogger) : syncPreferencesStrategy;
        this.notificationPreferences = notificationPreferences == null ?
                new NotificationPreferences(this.context, this.notificationConfig, this.metricaLogger,
                        this.syncPreferencesStrategy) : notificationPreferences;
        // With no factory given, the default setter factory is used; the local preferences built
        // on it are wrapped by the helper that later reports and performs migration.
        final InformersDataSetterFactory preferencesDataSetterFactory = informersDataSetterFactory == null ?
            new InformersDataSetterFactoryImpl() : informersDataSetterFactory;
        final LocalPreferences localPreferences = new LocalPreferences(this.context, preferencesDataSetterFactory);
        this.localPreferencesHelper = new LocalPreferencesHelper(this.context, localPreferences);
        final ChooseHolderStrategy chooseHolderStrategy = configuration.getChooseHolderStrategy();
        // The clid manager needs the notification preferences and the local preferences helper
        // resolved above. Without a behavior or a holder strategy it uses the default behavior and
        // the priority holder strategy.
        clidManager = new ClidManager(application, "ru.yandex.searchplugin", this.executor, this.notificationPreferences,
                                      this.localPreferencesHelper,
                                      clidManagerBehavior != null ? clidManagerBehavior : new DefaultClidManagerBehavior(),
                                      chooseHolderStrategy == null ? new SearchappPriorityHolderStrategy() : chooseHolderStrategy);

        this.uiConfig = configuration.getUiConfig();

        this.splashConfig = configuration.getSplashConfig();
        // The widgets must be assigned before the install manager is created, because
        // getActiveWidget reads this list; while the list is still null, getActiveWidget returns
        // null.
        this.widgets = configuration.getWidgetComponents();
        this.installEnabled = configuration.isExtraEnabled();
        installManager = new InstallManager(this.context, this.notificationPreferences, this.clidManager, this.executor,
                this.localPreferencesHelper, this.metricaLogger, this.splashConfig, getActiveWidget(),
                configuration.getSplashLauncher(), configuration.getDeviceScreenChecker());

        // A missing bar or widget trend config becomes a disabled config, so the getters never
        // return a null trend config.
        this.trendConfig = configuration.getBarTrendConfig() != null ? configuration.getBarTrendConfig() :
                SimpleTrendConfig.createDisabled();
        this.fallbackTrendConfig = configuration.getWidgetTrendConfig() != null ? configuration.getWidgetTrendConfig() :
                SimpleTrendConfig.createDisabled();
        // Bar trends count as enabled only when the bar trend config is enabled and the trend
        // informer is switched on in the notification preferences.
        this.trendSettings = new FilteredBarTrendSettings(this.notificationPreferences, trendConfig);

        clidServiceConnector = new ClidServiceConnector(this.context, clidManager, this.metricaLogger);
        clidRetriever = new ClidRetriever(this.context, clidManager, this.executor, this.metricaLogger);

        jsonCache = new JsonCache(context);

        requestExecutorFactory = configuration.getRequestExecutorFactory();
        searchLibCommunicationConfig = configuration.getCommunicationConfig();

        voiceEngine = configuration.getVoiceEngine();
        final Collection<InformersProvider> providers = configuration.getInformersProviders();
        informersProviders = providers == null ? Collections.<InformersProvider>emptyList() : providers;
        searchUi = configuration.getSearchUi();
        final Executor backgroundExecutor = configuration.getExecutor();
        // With no background executor configured, a new single-thread executor is created, so
        // background tasks run one after another on one dedicated thread.
        this.backgroundExecutor = backgroundExecutor == null ? Executors.newSingleThreadExecutor() : backgroundExecutor;
        timeMachine = configuration.getTimeMachine();

        // The reporter is built through getters. This works only because every field they read has
        // already been assigned above.
        barDayUseReporter = new BarDayUseReporter(
                context, getClidManager(), getNotificationPreferences(),
                getLocalPreferencesHelper(), new BarDayUseStat(getMetricaLogger()),
                getInformersProviders());

        final MainInformersLaunchStrategyBuilder mainInformersLaunchStrategyBuilder =
                configuration.getMainInformersLaunchStrategyBuilder();
        this.mainInformersLaunchStrategyBuilder = mainInformersLaunchStrategyBuilder == null ?
                new DefaultMainInformersLaunchStrategyBuilder() : mainInformersLaunchStrategyBuilder;

        final RegionProvider regionProvider = configuration.getRegionProvider();
        this.regionProvider = regionProvider == null ? new EmptyRegionProvider() : regionProvider;

        final LocationProvider locationProvider = configuration.getLocationProvider();
        this.locationProvider = locationProvider == null ? new LocationProviderImpl(this.context) : locationProvider;

        final NotificationStarterProvider provider = notificationStarterProvider != null ? notificationStarterProvider :
                                                     new DefaultNotificationStarterProvider();
        // The starter is created once, from the given provider or the default one, and is kept for
        // getNotificationStarter.
        this.notificationStarter = provider.createStarter(this.context);
    }

    /**
     * Runs handlePreferenceChanges on the executor instead of the calling thread, so init does not
     * wait for migration handling or clid broadcasts.
     */
    private void scheduleClidCheck() {
        executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        handlePreferenceChanges();
                    }
                });
    }

    final JsonCache getJsonCache() {
        return jsonCache;
    }

    UiConfig getUiConfig() {
        return uiConfig;
    }

    TrendConfig getTrendConfig() {
        return trendConfig;
    }

    TrendConfig getFallbackTrendConfig() {
        return fallbackTrendConfig;
    }

    TrendSettings getTrendSettings() {
        return trendSettings;
    }

    /**
     * Returns the first widget in list order whose auto-install is enabled, or null when the list
     * is null or no widget qualifies. For example, widgets A (off), B (on) and C (on) yield B.
     */
    public WidgetComponent getActiveWidget() {
        if (widgets != null) {
            for (WidgetComponent widget : widgets) {
                if (widget.isAutoInstallEnabled()) {
                    return widget;
                }
            }
        }
        return null;
    }

    public List<WidgetComponent> getWidgets() {
        return widgets;
    }

    SearchLibCommunicationConfig getSearchLibCommunicationConfig() {
        return searchLibCommunicationConfig;
    }

    Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    TimeMachine getTimeMachine() {
        return timeMachine;
    }

    void runInstall() {
        // Installs with the splash config and widget captured by the install manager at
        // construction, plus the extra-enabled flag from the configuration.
        installManager.installBarAndWidget(installManager.splashConfig, installManager.widgetComponent, installEnabled);
    }

    InformersSettings getInformersSettings() {
        return informersConsumers.getSettings();
    }

    InformersConsumers getInformersConsumers() {
        return informersConsumers;
    }

    MainInformersLaunchStrategyBuilder getMainInformersLaunchStrategyBuilder() {
        return mainInformersLaunchStrategyBuilder;
    }

    RegionProvider getRegionProvider() {
        return regionProvider;
    }

    NotificationStarter getNotificationStarter() {
        return notificationStarter;
    }

    boolean isBarEnabled() {
        // A bar ban on the device always wins; otherwise the app's "enable_bar" string resource
        // decides.
        if (DeviceBan.isBarBanned(context)) {
            return false;
        } else {
            //noinspection SimplifiableIfStatement
            try {
                // getIdentifier yields 0 when no such resource exists, and getString(0) then
                // throws NotFoundException; the catch below logs it and treats the bar as enabled.
                int resoucreId = context.getResources().getIdentifier("enable_bar", "string", context.getPackageName());
                // Only the exact text "false" disables the bar; any other value, such as "False"
                // or "no", leaves it enabled.
                return !"false".equals(context.getString(resoucreId));
            } catch (Resources.NotFoundException e) {
                Log.d("[SL:BaseSearchLibImpl]", "enable_bar string resource not found, assuming true");
            }
            return true;
        }
    }

    abstract ShowBarChecker getShowBarChecker();

    final boolean isNotBanned() {
        return !DeviceBan.isBanned(context);
    }

    final void startUpdater() {
        // Each call asks the subclass for the updater. startUpdater requests an update for this
        // context, and stopUpdater stops further updates.
        InformersUpdater updater = getInformersUpdater();
        updater.requestUpdate(context);
    }

    final void stopUpdater() {
        InformersUpdater updater = getInformersUpdater();
        updater.stopUpdates();
    }

    /**
     * The helper returns the preferences after any migration. Migration and a changed startup
     * version are checked separately, and each branch saves the startup version after it acts.
     */
    void handlePreferenceChanges() {
        LocalPreferences preferences = localPreferencesHelper.getMigratedPreferences();

        // A needed migration is treated as a fresh install: a clid update is sent and an install
        // is reported.
        if (localPreferencesHelper.isMigrationNeeded()) {
            sendClidUpdate();
            preferences.saveStartupVersion();
            metricaLogger.reportInstall();
        }

        // A changed startup version is treated as an update: clids are broadcast and an update is
        // reported.
        if (preferences.isStartupVersionChanged()) {
            sendClidBroadcast();
            preferences.saveStartupVersion();
            metricaLogger.reportUpdate();
        }
    }

    void sendClidBroadcast() {
        ClidBroadcastReceiver.sendClidBroadcast(context);
    }

    void sendClidUpdate() {
        ClidBroadcastReceiver.sendClidUpdate(context);
    }

    void init() {
        // The exception handler gets the notification preferences and is installed before the
        // asynchronous clid check is queued.
        PrefsHacks.setupUncaughtExceptionHandler(notificationPreferences);

        scheduleClidCheck();

        // Manifest clids are registered on the calling thread while the queued check runs on the
        // executor, so the two may proceed in either order.
        getClidManager().registerManifestClids();

        LoggingProperties.DisableLogging();
    }

    void reportDayUse(final String searchLibUuid) {
        // Builds fresh informer settings on every call and passes them to the reporter with the
        // bar trend settings and the updater's trend checker.
        barDayUseReporter.report(
                buildInformersSettings(), getTrendSettings(), getInformersUpdater().getTrendChecker(), searchLibUuid);
    }

    @SuppressWarnings("ResourceType")
    void start(final StatEventReporter statEventReporter) {
        // The event reporter is set before anything else in start, ahead of the listener that
        // receives this logger.
        metricaLogger.setEventReporter(statEventReporter);

        getClidManager().addMaxVersionListener(
                new MaxVersionApplicationChangedListener(context, metricaLogger, notificationPreferences, clidManager));

        // The throttled start is posted 100 ms later on the calling thread's looper, so this must run
        // on a thread with a looper.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        NotificationStarterHelper.startThrottled(context);
                    }
                }, 100);

        registerDeepLinkHandlers(deepLinkHandlerManager);

        // The bar's settings are registered before any widget settings. They use this package
        // name, freshly built informer settings and the bar trend settings.
        addInformersSettings(new BarInformersConsumerSettings(notificationPreferences, getClidManager(),
                context.getPackageName(), buildInformersSettings(), getTrendSettings()));
        List<WidgetComponent> widgets = getWidgets();
        if (widgets != null) {
            for (final WidgetComponent widget : widgets) {
                // A widget whose provider returns null settings is skipped: nothing is registered
                // for it and its info is not refreshed.
                final InformersSettings informersSettings = widget.getWidgetInfoProvider().createInformersSettings(context);
                if (informersSettings != null) {
                    addInformersSettings(informersSettings);
                    widget.refreshWidgetInfo(context);
                }
            }
        }
        initSearchUi(searchUi);
        // Each completed informer update restarts the notification through the helper.
        getInformersUpdater().registerListener(new UpdateListener() {
            @Override
            public void onUpdated() {
                NotificationStarterHelper.restart(context);
            }
        });
    }

    protected void registerDeepLinkHandlers(final DeepLinkHandlerManager deepLinkHandlerManager) {
        // The common handler is registered under a null key. Every widget's info provider is then
        // handed the same manager.
        deepLinkHandlerManager.registerHandler(null, new CommonSearchlibDeepLinkHandler(installManager));

        final List<WidgetComponent> widgets = getWidgets();
        if (widgets != null) {
            for (final WidgetComponent widget : widgets) {
                widget.getWidgetInfoProvider().setDeepLinkHandler(deepLinkHandlerManager);
            }
        }
    }

    void addInformersSettings(final InformersSettings informersSettings) {
        informersConsumers.addSettings(informersSettings);
    }

    final void updateInformers(InformersSettings informersSettings, Collection<String> ids, boolean force) {
        // Delegates to the subclass updater, passing ids and force through unchanged.
        getInformersUpdater().performUpdate(context, informersSettings, ids, force);
    }

    protected abstract void initSearchUi(final SearchUi searchUi);

    abstract boolean checkCompatibility(Context context);

    protected final Context getContext() {
        return context;
    }

    NotificationPreferences getNotificationPreferences() {
        return notificationPreferences;
    }

    abstract BarSettings getBarSettings();

    Executor getExecutor() {
        return executor;
    }

    ClidManager getClidManager() {
        return clidManager;
    }

    ClidServiceConnector getClidServiceConnector() {
        return clidServiceConnector;
    }

    RequestExecutorFactory getRequestExecutorFactory() {
        return requestExecutorFactory;
    }

    StatCounterSender getStatCounterSender() {
        return statCounterSender;
    }

    String getAppVersionName() {
        // Both version getters return the same fixed value, one as text and one as an int, instead
        // of reading the package info.
        return "5051009";
    }

    int getAppVersionCode() {
        return 5051009;
    }

    MetricaLogger getMetricaLogger() {
        return metricaLogger;
    }

    abstract IdsProvider getIdsProvider();

    void applyIds() {
        // Reports day use with the uuid from the subclass ids provider.
        reportDayUse(getIdsProvider().getUuid());
    }

    abstract InformersConfig getInformersConfig();

    abstract InformersUpdater getInformersUpdater();

    abstract InformersSettings buildInformersSettings();

    final DeepLinkHandlerManager getDeepLinkHandlerManager() {
        return deepLinkHandlerManager;
    }

    VoiceEngine getVoiceEngine() {
        return voiceEngine;
    }

    Collection<InformersProvider> getInformersProviders() {
        return informersProviders;
    }

    PreferencesManager getPreferencesManager() {
        // Double-checked locking. The first check, outside the lock, skips locking once the
        // manager exists. The second check, inside the lock, stops two threads that both saw null
        // from each creating a manager.
        if (preferencesManager == null) {
            synchronized (this) {
                if (preferencesManager == null) {
                    preferencesManager = new PreferencesManager(context, syncPreferencesStrategy);
                }
            }
        }
        return preferencesManager;
    }

    final LocalPreferencesHelper getLocalPreferencesHelper() {
        return localPreferencesHelper;
    }

    ClidRetriever getClidRetriever() {
        return clidRetriever;
    }

    /**
     * Check if legacy features enabled.
     *
     * @return True if legacy features are enabled, false otherwise
     */
    @Deprecated
    abstract boolean isLegacyEnabled();

    SearchUi getSearchUi() {
        return searchUi;
    }

    NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }
}
