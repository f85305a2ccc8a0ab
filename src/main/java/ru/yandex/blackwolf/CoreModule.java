/*
 * Supplies the app-wide object graph for the dependency-injection component. Most methods hand
 * back an injected implementation under an interface type, some construct objects directly, and
 * several pick one implementation at run time by OS level or device maker. Those choosers call
 * get() only on the chosen Provider or Lazy, so the other class is never built through them. The
 * constructor stores the application, the scheduler-source future, the DeveloperSettings, the main
 * SharedPreferences and a CountDownLatch, which later methods return or pass on. Methods marked
 * @Singleton run once per component, so their branches and reads stay fixed for that component's
 * life; unmarked ones run again on each injection.
 */
package ru.yandex.blackwolf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import javax.inject.Provider;
import javax.inject.Singleton;

import dagger.Lazy;
import ru.yandex.account.AccountManager2;
import ru.yandex.blackwolf.analytics.AccountsAnalyticsSender;
import ru.yandex.blackwolf.analytics.AnalyticsReporter;
import ru.yandex.blackwolf.analytics.DeviceInfoReporter;
import ru.yandex.blackwolf.analytics.DiskNotificationReporter;
import ru.yandex.blackwolf.analytics.GalleryShortcutReporter;
import ru.yandex.blackwolf.analytics.PowerStateReporter;
import ru.yandex.blackwolf.audio.MainThreadPlayer;
import ru.yandex.blackwolf.audio.PlayerController;
import ru.yandex.blackwolf.callbacks.OnCompleteCallback;
import ru.yandex.blackwolf.campaign.photounlim.mock.MockInterceptor;
import ru.yandex.blackwolf.commonactions.DeleteFilesActionFactory;
import ru.yandex.blackwolf.commonactions.ExportMultipickItemsActionFactory;
import ru.yandex.blackwolf.commonactions.SaveFilesToDeviceActionFactory;
import ru.yandex.blackwolf.connectivity.CallbackNetworkState;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.connectivity.PollingNetworkState;
import ru.yandex.blackwolf.data.AppDataComponent;
import ru.yandex.blackwolf.data.DatabaseOpener;
import ru.yandex.blackwolf.data.EmptyCallback;
import ru.yandex.blackwolf.download.DownloadCommandRequest;
import ru.yandex.blackwolf.download.DownloadQueueDatabase;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.GuavaEventBus;
import ru.yandex.blackwolf.experiments.ExperimentsWhitelist;
import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.fetchfilelist.FileLockManager;
import ru.yandex.blackwolf.fingerprint.FingerprintHelper2;
import ru.yandex.blackwolf.gallery.actions.ActivityItemsActionFactory;
import ru.yandex.blackwolf.gallery.actions.ListFirstActionFactory;
import ru.yandex.blackwolf.gallery.actions.MixedActionFactory;
import ru.yandex.blackwolf.gallery.badge.BadgeSettingsStorage;
import ru.yandex.blackwolf.gallery.badge.BadgeState;
import ru.yandex.blackwolf.monitoring.AutoMonitor;
import ru.yandex.blackwolf.monitoring.MediaMonitor;
import ru.yandex.blackwolf.monitoring.MediaMonitorImpl;
import ru.yandex.blackwolf.notifications.FirebasePushEngine;
import ru.yandex.blackwolf.notifications.Notifications;
import ru.yandex.blackwolf.offline.OfflineProgressListener;
import ru.yandex.blackwolf.offline.OfflineStatusBarProgressNotificator;
import ru.yandex.blackwolf.offline.operations.OperationStore;
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;
import ru.yandex.blackwolf.operation.OperationLists;
import ru.yandex.blackwolf.operation.OperationsDatabase;
import ru.yandex.blackwolf.permission.DialogRequestSecondaryStoragePermissionFactory;
import ru.yandex.blackwolf.permission.DocumentTreeRootRequestSecondaryStoragePermissionFactory;
import ru.yandex.blackwolf.permission.SecondaryStorageActionFactory;
import ru.yandex.blackwolf.provider.AutouploadContentProvider;
import ru.yandex.blackwolf.provider.AutouploadSettingListener;
import ru.yandex.blackwolf.provider.DiskContentProvider;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskDatabaseHelper;
import ru.yandex.blackwolf.provider.ReplicationTrigger;
import ru.yandex.blackwolf.provider.pendingoperations.ProviderSource;
import ru.yandex.blackwolf.remote.RemoteEnv;
import ru.yandex.blackwolf.replication.AllAuthoritiesContentProvider;
import ru.yandex.blackwolf.replication.ContentOperations;
import ru.yandex.blackwolf.replication.ProviderDelegatingAccessor;
import ru.yandex.blackwolf.splash.SearchLibIdsProvider;
import ru.yandex.blackwolf.service.CommandDispatcher;
import ru.yandex.blackwolf.service.CommandJobInfoFactory;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.CompositeSchedulerSource;
import ru.yandex.blackwolf.service.DiskServiceController;
import ru.yandex.blackwolf.service.JobSchedulerController;
import ru.yandex.blackwolf.service.JobStarter;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.service.RequestTrackerListener;
import ru.yandex.blackwolf.service.SchedulerSource;
import ru.yandex.blackwolf.service.jobs.CommandRequestBundler;
import ru.yandex.blackwolf.service.jobs.JobCommandScheduler;
import ru.yandex.blackwolf.service.commands.LegacyCommandScheduler;
import ru.yandex.blackwolf.service.commands.ServiceSqlStore;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.prefs.AutouploadPrefs;
import ru.yandex.blackwolf.settings.prefs.PreferencesStorage;
import ru.yandex.blackwolf.settings.prefs.ToggleStore;
import ru.yandex.blackwolf.settings.prefs.VideoPrefs;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.strictmode.CompositeStrictModeController;
import ru.yandex.blackwolf.strictmode.DefaultStrictModeController;
import ru.yandex.blackwolf.strictmode.StrictModeController;
import ru.yandex.blackwolf.ui.ActivityTracker;
import ru.yandex.blackwolf.upload.hash.FileHasher;
import ru.yandex.blackwolf.upload.hash.LoggingFileHasher;
import ru.yandex.blackwolf.util.AppExecutors;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.DeviceUtils2;
import ru.yandex.blackwolf.util.ExifTimeSource;
import ru.yandex.blackwolf.util.FileSizeProvider;
import ru.yandex.blackwolf.util.IntConverter;
import ru.yandex.blackwolf.util.SystemInfo;
import ru.yandex.blackwolf.util.TypedPreferences;
import ru.yandex.searchlib.IdsProvider;

class CoreModule {

    /**
     * Returned by getApplication, provideUi and provideAppContext, so this one DiskApplication
     * object also serves as ActivityTracker and Availability; provideServiceGate reads its user
     * component on each call.
     */
    private final DiskApplication application;
    /**
     * Exposed only through getServiceFuture, under the wider SchedulerSource type.
     */
    private final ListenableFuture<CompositeSchedulerSource> serviceFuture;
    /**
     * Returned by getComponents; no other method here returns DeveloperSettings, so this is the
     * object createContentSource and provideRemoteEnv receive.
     */
    private final DeveloperSettings components;
    private final SharedPreferences preferences;
    /**
     * Neither awaited nor counted down in this module; its only use here is to be passed to
     * DiskDatabaseHelper in provideDatabase.
     */
    private final CountDownLatch initLatch;

    CoreModule(
            DiskApplication application,
            ListenableFuture<CompositeSchedulerSource> serviceFuture,
            DeveloperSettings components,
            SharedPreferences preferences,
            CountDownLatch initLatch) {
        this.application = application;
        this.serviceFuture = serviceFuture;
        this.components = components;
        this.preferences = preferences;
        this.initLatch = initLatch;
        // Runs on every construction of the module, after all five fields are set.
        DebugFlags.init();
    }

    @Singleton
    int getVersionCode() {
        // Read from the package info once, because the method is @Singleton.
        return application.getPackageInfo().versionCode;
    }

    @Singleton
    int getIntValue(int intConfig) {
        return IntConverter.convert(intConfig);
    }

    @Singleton
    SharedPreferences getDebugPreferences(Context context) {
        // A separate private file named "debug", distinct from the "login" file and from the
        // preferences object passed to the constructor.
        return context.getSharedPreferences("debug", Context.MODE_PRIVATE);
    }

    @Singleton
    String getOfflineAuthority(Resources resources) {
        return resources.getString(R.string.syncadapter_offline_authority);
    }

    CredentialsManager.SystemAccountManagerMediator bindAccountMediator(AccountManager2 accountManager) {
        return accountManager;
    }

    @Singleton
    Storage.StateListener provideStorageCallback(
            final RequestListener requestListener,
            final EventSink eventBus) {
        // Each time the listener is invoked, it posts Events.Edited and then sends a new
        // DownloadCommandRequest to whichever RequestListener selectSyncService picked; both steps
        // run on the invoking thread.
        return () -> dispatchInitialCommands(eventBus, requestListener);
    }

    @Singleton
    StrictModeController bindStrictModeController(
            CompositeStrictModeController strictModeController,
            DefaultStrictModeController defaultStrictModeController) {
        return defaultStrictModeController;
    }

    AnalyticsReporter bindAccountsAnalytics(AccountsAnalyticsSender accountsAnalyticsSender) {
        return accountsAnalyticsSender;
    }

    AnalyticsReporter bindDeviceInfo(DeviceInfoReporter deviceInfoReporter) {
        return deviceInfoReporter;
    }

    AnalyticsReporter bindNotificationReporter(DiskNotificationReporter notificationReporter) {
        return notificationReporter;
    }

    AnalyticsReporter bindNetAnalytics(PowerStateReporter stateReporter) {
        return stateReporter;
    }

    AnalyticsReporter bindSessionAnalytics(GalleryShortcutReporter shortcutReporter) {
        return shortcutReporter;
    }

    @Singleton
    PlayerController bindPlayer(MainThreadPlayer mainThreadPlayer) {
        return mainThreadPlayer;
    }

    @Singleton
    NetworkState provideConnectivity(
            Provider<PollingNetworkState> pollingNetworkState,
            Provider<CallbackNetworkState> callbackProvider) {
        // Chosen at first injection: when isAtLeastN is true the callback-based state is built,
        // otherwise the polling one. The Provider that is not chosen is never called, so that
        // class is not constructed here.
        return DeviceUtils2.AndroidN.isAtLeastN() ? callbackProvider.get() : pollingNetworkState.get();
    }

    @Singleton
    ExperimentsStorage provideExperiments(
            SettingsManager settingsManager) {
        return settingsManager.getExperiments();
    }

    MixedActionFactory bindGalleryActions(DeleteFilesActionFactory deleteFilesActionFactory) {
        return deleteFilesActionFactory;
    }

    ActivityItemsActionFactory bindPhotoActions(ExportMultipickItemsActionFactory exportMultipickItemsActionFactory) {
        return exportMultipickItemsActionFactory;
    }

    ListFirstActionFactory bindSaveActions(SaveFilesToDeviceActionFactory filesToDeviceActionFactory) {
        return filesToDeviceActionFactory;
    }

    @Singleton
    BadgeState bindBadgeState(BadgeSettingsStorage badgeSettingsStorage) {
        return badgeSettingsStorage;
    }

    @Singleton
    EventSink bindEventSink(GuavaEventBus guavaEventBus) {
        return guavaEventBus;
    }

    Notifications bindNotifications(FirebasePushEngine firebasePushEngine) {
        return firebasePushEngine;
    }

    @Singleton
    PendingOperationsCache providePendingOperations(OperationStore operationStore) {
        // Wraps the OperationStore binding, which bindOperationStore maps to ProviderSource, in
        // one cache shared across the component.
        return new PendingOperationsCache(operationStore);
    }

    @Singleton
    OperationStore bindOperationStore(ProviderSource operationsStore) {
        return operationsStore;
    }

    @Singleton
    OfflineProgressListener bindOfflineProgress(OfflineStatusBarProgressNotificator offlineProgressListener) {
        return offlineProgressListener;
    }

    @Singleton
    OperationLists provideOperationLists(OperationsDatabase operationsDatabase) {
        return operationsDatabase;
    }

    @Singleton
    DiskDatabase createContentSource(
            SqlOpenHelper sqlOpenHelper,
            ReplicationTrigger replicationTrigger,
            DeveloperSettings developerSettings,
            Set<SqlOpenHelper.OpenHelperCallback> observers) {
        // The DiskDatabase gets its own new FileLockManager. consumeRepairDb() is called only
        // once, because the method is @Singleton. The observer set passed in is the one from
        // provideSqlObservers.
        return new DiskDatabase(sqlOpenHelper, replicationTrigger, new FileLockManager(),
                developerSettings.consumeRepairDb(), observers);
    }

    @Singleton
    static Set<SqlOpenHelper.OpenHelperCallback> provideSqlObservers() {
        // One mutable, initially empty HashSet for the component; HashSet iteration order does not
        // follow the order in which callbacks were added.
        return new HashSet<>();
    }

    @Singleton
    RemoteEnv provideRemoteEnv(DeveloperSettings developerSettings) {
        // The RemoteEnv object is taken at first injection and stays fixed for the component.
        return developerSettings.getRemoteEnv();
    }

    @Singleton
    ContentOperations bindDefaultReplicator(AllAuthoritiesContentProvider contentProvider) {
        return contentProvider;
    }

    @Singleton
    ContentOperations bindFallbackReplicator(ProviderDelegatingAccessor delegatingAccessor) {
        return delegatingAccessor;
    }

    @Singleton
    RequestListener selectSyncService(
            Lazy<CommandDispatcher> commandDispatcherProvider,
            Lazy<JobStarter> jobStarterProvider) {
        // Lazy defers construction until get(), so only the chosen RequestListener is created
        // here: JobStarter when isAtLeastN, otherwise CommandDispatcher. dispatchInitialCommands
        // sends its download request to this listener.
        return DeviceUtils2.AndroidN.isAtLeastN() ? jobStarterProvider.get() : commandDispatcherProvider.get();
    }

    @Singleton
    ToggleStore bindSettingsStore(PreferencesStorage settingsStorage) {
        return settingsStorage;
    }

    @Singleton
    SqlOpenHelper bindSqlStore(DownloadQueueDatabase downloadQueueDatabase) {
        return downloadQueueDatabase;
    }

    @Singleton
    SqlOpenHelper bindServiceSqlStore(ServiceSqlStore serviceSqlStore) {
        return serviceSqlStore;
    }

    @Singleton
    FileHasher bindHashCalculator(LoggingFileHasher fileHasher) {
        return fileHasher;
    }

    @Singleton
    FileSizeProvider bindUtilComponent(ExifTimeSource exifTimeSource) {
        return exifTimeSource;
    }

    @Singleton
    IdsProvider bindIdsProvider(SearchLibIdsProvider searchIdsProvider) {
        return searchIdsProvider;
    }

    @Singleton
    SharedPreferences getLoginPreferences(Context context) {
        return context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    @Singleton
    String getPhotoOfflineAuthority(Resources resources) {
        return resources.getString(R.string.syncadapter_photo_offline_authority);
    }

    @Singleton
    DiskApplication getApplication() {
        return application;
    }

    @Singleton
    EventRegistrar bindEventRegistrar(GuavaEventBus guavaEventBus) {
        // The same GuavaEventBus type also backs EventSink above, so posting and registering both
        // go through it.
        return guavaEventBus;
    }

    @Singleton
    RequestTrackerListener selectRequestTracker(
            Lazy<DiskServiceController> diskServiceControllerProvider,
            Lazy<JobSchedulerController> jobSchedulerControllerProvider) {
        // Same OS split as selectSyncService: the job-scheduler controller when isAtLeastN,
        // otherwise the disk service controller, fetched lazily so the other one is not created
        // here.
        return DeviceUtils2.AndroidN.isAtLeastN() ? jobSchedulerControllerProvider.get() : diskServiceControllerProvider.get();
    }

    @Singleton
    CommandScheduler selectServiceBinder(Provider<LegacyCommandScheduler> legacyCommandSchedulerProvider,
                                         Provider<JobCommandScheduler> jobCommandSchedulerProvider){
        // The listener, the tracker and this scheduler all use the same isAtLeastN check, so on
        // one device all three come from the job-based side or all from the older side.
        return DeviceUtils2.AndroidN.isAtLeastN() ? jobCommandSchedulerProvider.get() : legacyCommandSchedulerProvider.get();
    }

    @Singleton
    VideoPrefs bindSettingsReader(PreferencesStorage storage) {
        return storage;
    }

    @Singleton
    TypedPreferences provideTypedPreferences(SettingsManager settingsManager){
        return settingsManager.getPrefs();
    }

    /**
     * The raw cast lets the CompositeSchedulerSource future be handed out as
     * ListenableFuture<SchedulerSource>. Generics are erased, so no check happens at the cast, and
     * callers receive the same future object.
     */
    ListenableFuture<SchedulerSource> getServiceFuture() {
        //noinspection unchecked
        return (ListenableFuture) serviceFuture;
    }

    SecondaryStorageActionFactory selectPermissionChecker(
            Provider<DocumentTreeRootRequestSecondaryStoragePermissionFactory> keyStorageAccessFrameworkSecondaryStoragePermissionFactoryProvider,
            Provider<DialogRequestSecondaryStoragePermissionFactory> dialogRequestSecondaryStoragePermissionFactoryProvider){
        // Two ranges get the document-tree factory: devices where isAtLeastN is false, and devices
        // where isAtLeastQ is true. Only the band where isAtLeastN holds but isAtLeastQ does not
        // gets the dialog factory. Without @Singleton, this test and the provider call repeat on
        // every injection.
        if (!DeviceUtils2.AndroidN.isAtLeastN() || DeviceUtils2.AndroidQ.isAtLeastQ()){
            return keyStorageAccessFrameworkSecondaryStoragePermissionFactoryProvider.get();
        }else{
            return dialogRequestSecondaryStoragePermissionFactoryProvider.get();
        }
    }

    @Singleton
    static AutouploadContentProvider bindContentProvider(AutouploadSettingListener listener) {
        // Static, with no module state, which is why its factory holds no CoreModule.
        return listener;
    }

    @Singleton
    AutouploadPrefs bindSettingsAccessor(PreferencesStorage storage) {
        return storage;
    }

    private static void dispatchInitialCommands(EventSink eventBus, RequestListener commandDit) {
        // The event is posted before the request is issued, so subscribers still receive it if
        // onRequest throws.
        eventBus.post(new Events.Edited());
        final DownloadCommandRequest downloadCommandRequest = new DownloadCommandRequest();
        commandDit.onRequest(downloadCommandRequest);
    }

    static AnalyticsReporter bindFingerprintAnalytics(final FingerprintHelper2 fingerprintHelper) {
        // The returned reporter does nothing until it is called with a TechEventsAgent; the
        // hardware check runs at that moment, not when the binding is made.
        return c -> reportFingerprintSupport(fingerprintHelper, c);
    }

    private static void reportFingerprintSupport(FingerprintHelper2 fingerprintHelper, TechEventsAgent agent) {
        // Nothing is sent when the hardware is absent, so that case never produces an event.
        if (fingerprintHelper.hasFingerprintHardware()) {
            agent.reportEvent("pin/fingerprint/supported");
        }
    }

    @Singleton
    SqlOpenHelper provideDatabase(Context context) {
        return new DiskDatabaseHelper(context, initLatch);
    }

    @Singleton
    String getContentAuthority(Context context) {
        return DiskContentProvider.getAuthority(context);
    }

    static AnalyticsReporter bindAutouploadAnalytics(final AutouploadPrefs prefs) {
        // prefs.getMode() is read each time the reporter runs, so every report carries the mode at
        // that time rather than a value captured here.
        return c -> reportAlbumsReadiness(prefs, c);
    }

    @Singleton
    MediaMonitor selectMonitor(
            Provider<MediaMonitorImpl> mediaMonitorProvider,
            Provider<AutoMonitor> autoMonitorProvider) {
        // AutoMonitor when isAtLeastN, otherwise MediaMonitorImpl; only the chosen Provider is
        // called.
        if (DeviceUtils2.AndroidN.isAtLeastN()) {
            return autoMonitorProvider.get();
        } else {
            return mediaMonitorProvider.get();
        }
    }

    private static void reportAlbumsReadiness(AutouploadPrefs prefs, TechEventsAgent reporter) {
        // Sends a one-entry immutable map whose single key is "value" and whose value is the
        // current mode.
        reporter.reportEventWithParams("albums_readiness2", Collections.singletonMap("value", prefs.getMode()));
    }

    @Singleton
    Clock provideClock() {
        return Clock.DEFAULT;
    }

    @Singleton
    static Set<String> provideStringSet() {
        // Insertion-ordered, initially empty and shared across the component, so iteration follows
        // the order in which strings were added.
        return new LinkedHashSet<>();
    }

    @Singleton
    SharedPreferences getPreferences() {
        return preferences;
    }

    @Singleton
    MockInterceptor provideUnlimCampaign(Context context) {
        return new MockInterceptor(context);
    }

    @Singleton
    AppDataComponent selectDataSource(
            Provider<EmptyCallback> emptyCallbackProvider,
            Provider<DatabaseOpener> databaseOpenerProvider) {
        // The only device-maker check in this module: Samsung devices get the DatabaseOpener, all
        // others get the EmptyCallback.
        return DeviceUtils2.isSamsung() ? databaseOpenerProvider.get() : emptyCallbackProvider.get();
    }

    @Singleton
    DeveloperSettings getComponents() {
        return components;
    }

    @Singleton
    ActivityTracker provideUi() {
        return application;
    }

    @Singleton
    CommandRequestBundler provideServiceFactory() {
        return new CommandRequestBundler();
    }

    Random provideRandom() {
        // Unscoped, so each injection point receives a separate Random instance.
        return new Random();
    }

    SystemInfo provideClockInstance() {
        // Unscoped, but it returns a shared constant, so every injection sees the same SystemInfo.
        return SystemInfo.DEFAULT;
    }

    @Singleton
    Handler provideWatchdogHandler() {
        // Background priority puts this thread below default scheduling. start() must run before
        // getLooper(), which waits until the thread's Looper exists.
        final HandlerThread handlerThread = new HandlerThread("watchdog", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        // Messages posted to this Handler run on the watchdog thread; nothing in this module quits
        // that thread.
        return new Handler(handlerThread.getLooper());
    }

    @Singleton
    Looper providePlaybackLooper() {
        // Unlike the watchdog thread, this one keeps default priority. The Looper itself is
        // returned, so callers build their own Handlers on it.
        HandlerThread thread = new HandlerThread("playback_control");
        thread.start();
        return thread.getLooper();
    }

    @Singleton
    List<String> provideActionNames() {
        // Arrays.asList gives a fixed-size list backed by the array: the six names keep this
        // order, and adding or removing throws UnsupportedOperationException.
        return Arrays.asList(
                "PHOTO_AUTO_UPLOAD_SETTINGS_SET_MANUALY",
                "PHOTO_AUTO_UPLOAD_MODE_SENT_ON_SERVER",
                "PHOTO_AUTO_UPLOAD",
                "PHOTO_AUTO_UPLOAD_SETTINGS_RECEIVED",
                "PHOTO_UNLIM_MODE",
                "PHOTOUNLIM_CONGRATS_SHOWN"
        );
    }

    @Singleton
    rx.Scheduler provideNetworkScheduler() {
        // Network work gets its own executor, named Network Scheduler and built by
        // AppExecutors.newFixedPool with 10, instead of sharing the growing Schedulers.io() pool
        // provided below.
        return rx.schedulers.Schedulers.from(AppExecutors.newFixedPool(10, "Network Scheduler"));
    }

    @Singleton
    rx.Scheduler provideIoScheduler() {
        return rx.schedulers.Schedulers.io();
    }

    Set<OnCompleteCallback> provideObservers() {
        // Unscoped: each injection gets a new empty HashSet created with capacity hint 0, so
        // callbacks added by one holder are not seen by another.
        return new HashSet<>(0);
    }

    @Singleton
    PlayerCallback provideDimensions() {
        // One shared instance, so every holder sees the last progress reported by any caller.
        return new PlayerCallback() {

            // Last values passed to onProgress. Both start at 0, so the callback reads as inactive
            // until a report with two positive numbers arrives.
            private int position;
            private int duration;

            @Override
            public void onProgress(int position, int duration) {
                this.position = position;
                this.duration = duration;
            }

            @Override
            public boolean isActive() {
                // Both values must be positive: onProgress(0, 5000) leaves it inactive,
                // onProgress(1200, 5000) makes it active, and onProgress(1200, 0) makes it
                // inactive again.
                return this.position > 0 && this.duration > 0;
            }

            @Override
            public int getPosition() {
                return position;
            }

            @Override
            public int getDuration() {
                return duration;
            }
        };
    }

    @Singleton
    Availability provideAppContext() {
        return application;
    }

    ExperimentsWhitelist provideExperimentKeys() {
        // The method reference defers the lookup: ExperimentKeys.getStringsWhiteList runs each
        // time the whitelist is queried, not when it is injected.
        return ExperimentKeys::getStringsWhiteList;
    }

    CommandJobInfoFactory.JobConstraintChecker provideServiceGate() {
        // Unscoped, so each injection asks the application's current user component for its
        // service component.
        return application.getUserComponent().serviceComponent();
    }

    @Singleton
    KeyValueStore provideIp() {
        return new KeyValueStore();
    }

}
