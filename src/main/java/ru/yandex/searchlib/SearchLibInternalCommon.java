/*
 * Static facade over the library implementation returned by getImpl(): nearly every method
 * forwards one call to it, so results depend on which implementation is installed. It also owns
 * process-wide logging: a shared background logger for jobs, intents, URIs and events, plus an
 * exception logger that can be replaced. A few methods hold their own logic: deciding whether the
 * updater starts when no informer is enabled, clearing both preference stores, and blocking on the
 * init latch until initialisation completes.
 */
package ru.yandex.searchlib;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yandex.searchlib.network2.RequestExecutorFactory;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.common.clid.ClidRetriever;
import ru.yandex.common.clid.ClidServiceConnector;
import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.deeplinking.DeepLinkHandlerManager;
import ru.yandex.searchlib.deeplinking.MainInformersLaunchStrategyBuilder;
import ru.yandex.searchlib.informers.InformersConfig;
import ru.yandex.searchlib.informers.InformersProvider;
import ru.yandex.searchlib.informers.InformersSettings;
import ru.yandex.searchlib.informers.InformersUpdater;
import ru.yandex.searchlib.informers.TimeMachine;
import ru.yandex.searchlib.informers.main.MainInformers;
import ru.yandex.searchlib.notification.BarSettings;
import ru.yandex.searchlib.notification.NotificationConfig;
import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.notification.NotificationStarter;
import ru.yandex.searchlib.notification.ShowBarChecker;
import ru.yandex.searchlib.preferences.LocalPreferencesHelper;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.search.SearchUi;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.stat.StatCounterSender;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.voice.VoiceEngine;
import ru.yandex.searchlib.widget.WidgetComponent;

public class SearchLibInternalCommon extends SearchLibCommon {

    /**
     * Shared by logJob, logIntent, logUri and logEvent.
     */
    static final BackgroundLoggerWrapper backgroundLogger = new BackgroundLoggerWrapper();
    /**
     * The default logger reports each exception as a non-fatal error to the debug log;
     * setExceptionLogger replaces it for later calls.
     */
    private static ExceptionLogger exceptionLogger = new ExceptionLogger() {
        @Override
        public final void logException(Throwable e) {
            Log.e("[SL:SearchLibInternalCommon]", "Non-Fatal", e);
        }
    };

    public static InformersUpdater getInformersUpdater() {
        return getImpl().getInformersUpdater();
    }

    public static JsonCache getJsonCache() {
        return getImpl().getJsonCache();
    }

    public static Collection<InformersProvider> getInformersProviders() {
        return getImpl().getInformersProviders();
    }

    /**
     * Checks three sources in order and stops at the first enabled one: the main informer names,
     * then each provider's informer ids, then the "trend" informer. startUpdater is called only
     * when none is enabled. For example, with just "trend" enabled, the first two checks find
     * nothing, hasTrend becomes true and the updater is not started.
     */
    public static void updateShowBarIfNoInformers() {
        boolean hasMainInformers = false;
        InformersSettings informersSettings = getInformersSettings();
        Iterator<String> it = MainInformers.informerNames.iterator();
        while (it.hasNext()) {
            if (informersSettings.isInformerEnabled(it.next())) {
                hasMainInformers = true;
                break;
            }
        }
        boolean hasInformers = false;
        if (!hasMainInformers) {
            Iterator<InformersProvider> it2 = getInformersProviders().iterator();
            while (it2.hasNext()) {
                // The break leaves only this inner loop, so the remaining providers are still
                // walked, but hasInformers cannot turn false again.
                for (String informerId : it2.next().getIdsProvider().getInformerIds()) {
                    if (informersSettings.isInformerEnabled(informerId)) {
                        hasInformers = true;
                        break;
                    }
                }
            }
        }
        boolean hasTrend = false;
        if (!hasMainInformers && !hasInformers) {
            hasTrend = informersSettings.isInformerEnabled("trend");
        }
        if (!(hasMainInformers || hasInformers || hasTrend)) {
            getImpl().startUpdater();
        }
    }

    public static RequestExecutorFactory getRequestExecutorFactory() {
        return getImpl().getRequestExecutorFactory();
    }

    public static UiConfig getUiConfig() {
        return getImpl().getUiConfig();
    }

    public static TrendConfig getTrendConfig() {
        return getImpl().getTrendConfig();
    }

    /**
     * The secondary trend config is the implementation's fallback trend config.
     */
    public static TrendConfig getSecondaryTrendConfig() {
        return getImpl().getFallbackTrendConfig();
    }

    public static TrendSettings getTrendSettings() {
        return getImpl().getTrendSettings();
    }

    /**
     * This singular getter returns the active widget; getWidgetComponents returns all widgets.
     */
    public static WidgetComponent getWidgetComponent() {
        return getImpl().getActiveWidget();
    }

    public static List<WidgetComponent> getWidgetComponents() {
        return getImpl().getWidgets();
    }

    public static SearchLibCommunicationConfig getCommunicationConfig() {
        return getImpl().getSearchLibCommunicationConfig();
    }

    public static DeepLinkHandlerManager getDeepLinkHandlerManager() {
        return getImpl().getDeepLinkHandlerManager();
    }

    public static VoiceEngine getVoiceEngine() {
        return getImpl().getVoiceEngine();
    }

    public static InformersSettings getInformersSettings() {
        return getImpl().getInformersSettings();
    }

    public static SearchUi getSearchUi() {
        return getImpl().getSearchUi();
    }

    public static RegionProvider getRegionProvider() {
        return getImpl().getRegionProvider();
    }

    public static Executor getTaskExecutor() {
        return getImpl().getBackgroundExecutor();
    }

    public static TimeMachine getTimeMachine() {
        return getImpl().getTimeMachine();
    }

    public static ShowBarChecker getShowBarChecker() {
        return getImpl().getShowBarChecker();
    }

    public static NotificationStarter getNotificationStarter() {
        return getImpl().getNotificationStarter();
    }

    /**
     * Standalone search counts as enabled when the implementation reports the bar as enabled.
     */
    public static boolean isStandaloneSearchEnabled() {
        return getImpl().isBarEnabled();
    }

    /**
     * Reports the implementation's not-banned state as whether the notification is shown.
     */
    public static boolean isNotificationShown() {
        return getImpl().isNotBanned();
    }

    /**
     * Both update paths pass the current informers settings and null; they differ only in the
     * force flag, which is true here and false in updateInformers.
     */
    public static void forceInformersUpdate() {
        getImpl().updateInformers(getInformersSettings(), null, true);
    }

    public static void updateInformers() {
        getImpl().updateInformers(getInformersSettings(), null, false);
    }

    /**
     * Forwards to stopUpdater on the implementation.
     */
    public static void startNotificationStarter() {
        getImpl().stopUpdater();
    }

    /**
     * JobParameters exists from API 21, hence the target annotation.
     */
    @TargetApi(21)
    public static void logJob(String format, String action, JobParameters job) {
        backgroundLogger.logJob(format, action, job);
    }

    public static void logIntent(String format, String action, Intent intent) {
        backgroundLogger.logIntent(format, action, intent);
    }

    public static void logUri(String format, String action, Uri uri) {
        backgroundLogger.logUri(format, action, uri);
    }

    public static void logEvent(String format, String event, String details) {
        backgroundLogger.logMessage(format, event, details);
    }

    public static void logException(Throwable e) {
        exceptionLogger.logException(e);
    }

    /**
     * Package-private; the replacement handles every later logException call, and the earlier
     * logger is dropped.
     */
    static void setExceptionLogger(ExceptionLogger logger) {
        exceptionLogger = logger;
    }

    /**
     * Despite the name, this answers through checkCompatibility, which in SearchLibImpl also
     * requires a speech engine provider and granted permissions.
     */
    public static boolean hasVoicePermission(Context context) {
        return getImpl().checkCompatibility(context);
    }

    public static boolean shouldSkipInformersMigration() {
        // The old bar informer data is only migrated where the legacy bar features are on.
        return !getImpl().isLegacyEnabled();
    }

    public static BuildConfigWrapper getBuildConfigWrapper() {
        return BuildConfigWrapper.INSTANCE;
    }

    public static MainInformersLaunchStrategyBuilder getMainInformersLaunchStrategyBuilder() {
        return getImpl().getMainInformersLaunchStrategyBuilder();
    }

    /**
     * Blocks until the inherited initLatch is counted down. An interrupt propagates as
     * InterruptedException, which the content provider rethrows unchecked.
     */
    static void waitForInit() throws InterruptedException {
        initLatch.await();
    }

    /**
     * Reads the initialisation state without blocking, unlike waitForInit.
     */
    public static boolean isReady() {
        return isInitialized();
    }

    public static Executor getBackgroundExecutor() {
        return getImpl().getExecutor();
    }

    public static ClidServiceConnector getClidServiceConnector() {
        return getImpl().getClidServiceConnector();
    }

    public static StatCounterSender getStatCounterSender() {
        return getImpl().getStatCounterSender();
    }

    public static MetricaLogger getMetricaLogger() {
        return getImpl().getMetricaLogger();
    }

    /**
     * Both widget checks follow the legacy flag, so with SearchLibImpl widgets are reported as
     * unsupported.
     */
    @Deprecated
    public static boolean isWidgetUnsupported() {
        return !isWidgetSupported();
    }

    @Deprecated
    public static boolean isWidgetSupported() {
        return getImpl().isLegacyEnabled();
    }

    /**
     * The provider version is the app's version code.
     */
    public static int getProviderVersion() {
        return getImpl().getAppVersionCode();
    }

    /**
     * Returns the app version name, the same value as getVersion.
     */
    public static String getUuid() {
        return getImpl().getAppVersionName();
    }

    public static String getVersion() {
        return getImpl().getAppVersionName();
    }

    public static NotificationPreferences getNotificationPreferences() {
        return getImpl().getNotificationPreferences();
    }

    public static BarSettings getBarSettings() {
        return getImpl().getBarSettings();
    }

    /**
     * Clears the preferences manager first, then the notification preferences.
     */
    public static void resetPreferences() {
        getPreferencesManager().clearAll();
        getNotificationPreferences().clearNotificationPreferences();
    }

    public static InformersConfig getInformersConfig() {
        return getImpl().getInformersConfig();
    }

    public static InformersSettings buildInformersSettings() {
        return getImpl().buildInformersSettings();
    }

    /**
     * Resetting means reapplying ids through applyIds on the implementation.
     */
    public static void resetSearchLib() {
        getImpl().applyIds();
    }

    public static PreferencesManager getPreferencesManager() {
        return getImpl().getPreferencesManager();
    }

    public static LocalPreferencesHelper getLocalPreferencesHelper() {
        return getImpl().getLocalPreferencesHelper();
    }

    public static ClidRetriever getClidRetriever() {
        return getImpl().getClidRetriever();
    }

    public static NotificationConfig getNotificationConfig() {
        return getImpl().getNotificationConfig();
    }

    public static ClidManager getClidManager() {
        return getImpl().getClidManager();
    }

    public static IdsProvider getIdsProvider() {
        return getImpl().getIdsProvider();
    }
}
