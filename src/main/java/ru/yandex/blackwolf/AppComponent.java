/*
 * Declares the application-wide injector. It combines twelve parent interfaces, most of them
 * injector interfaces for receivers, services and a content provider. It adds members-injection
 * methods for objects it does not construct, and getters that hand out shared objects such as
 * storage, databases, preferences, schedulers and system services. Callers hold an implementation
 * and either call inject(target) to fill a target's fields or call a getter. The interface keeps
 * no state itself; the bindings behind the implementation decide which concrete object each getter
 * returns. Several getters share a return type, so the method called, not the type, selects the
 * instance.
 */
package ru.yandex.blackwolf;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;
import com.yandex.disk.syns.LegacyMigration;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.inject.Provider;
import javax.inject.Singleton;

import ru.yandex.account.AccountManager2;
import ru.yandex.blackwolf.albums.di.AlbumsDependencies;
import ru.yandex.blackwolf.analytics.AnalyticsReporter;
import ru.yandex.blackwolf.analytics.ResourceDisplayTracker;
import ru.yandex.blackwolf.app.DiskServicesAnalyzer;
import ru.yandex.blackwolf.app.DiskServicesScanner;
import ru.yandex.blackwolf.asyncbitmap.BitmapCache;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequestTracker;
import ru.yandex.blackwolf.asyncbitmap.DiskGlideModule;
import ru.yandex.blackwolf.asyncbitmap.FeatureToggle;
import ru.yandex.blackwolf.asyncbitmap.PreviewCacheStore;
import ru.yandex.blackwolf.audio.MediaReceiver;
import ru.yandex.blackwolf.audio.MusicPlaylist;
import ru.yandex.blackwolf.audio.MusicService;
import ru.yandex.blackwolf.audio.PlayerController;
import ru.yandex.blackwolf.autoupload.AutouploadCheckDebouncer;
import ru.yandex.blackwolf.autoupload.AutouploadDecider;
import ru.yandex.blackwolf.autoupload.observer.MediaStoreHelper;
import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.autoupload.stats.RecentAutouploadDao;
import ru.yandex.blackwolf.autoupload2.AutoUploadLatencyReporter;
import ru.yandex.blackwolf.callbacks.OnCompleteCallback;
import ru.yandex.blackwolf.campaign.photounlim.mock.MockInterceptor;
import ru.yandex.blackwolf.cleanup.CleanupPolicy;
import ru.yandex.blackwolf.commonactions.ActionHelper;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.data.AppDataComponent;
import ru.yandex.blackwolf.data.DiskItemDao;
import ru.yandex.blackwolf.data.RoomDiskDatabase;
import ru.yandex.blackwolf.download.DownloadQueueDao;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.download.DownloadState;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.GreenBLToggle;
import ru.yandex.blackwolf.features.LimitedVideoToggle;
import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.features.StopTasksSchedulingToggle;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.feed.GridLayouts;
import ru.yandex.blackwolf.feed.data.FeedDao;
import ru.yandex.blackwolf.fingerprint.FingerprintHelper2;
import ru.yandex.blackwolf.gallery.GalleryComponentNames;
import ru.yandex.blackwolf.gallery.GalleryPinnedShortcut;
import ru.yandex.blackwolf.gallery.GalleryShortcutPinnedBroadcastReceiver;
import ru.yandex.blackwolf.gallery.PowerConnectionReceiver;
import ru.yandex.blackwolf.gallery.actions.ActivityItemsActionFactory;
import ru.yandex.blackwolf.gallery.actions.ListFirstActionFactory;
import ru.yandex.blackwolf.gallery.actions.MixedActionFactory;
import ru.yandex.blackwolf.gallery.badge.BadgeShowStrategy;
import ru.yandex.blackwolf.gallery.badge.BadgeState;
import ru.yandex.blackwolf.gallery.di.GalleryComponent;
import ru.yandex.blackwolf.imports.ContentUriReader;
import ru.yandex.blackwolf.imports.ImportStorage;
import ru.yandex.blackwolf.injection.ServiceComponent;
import ru.yandex.blackwolf.monitoring.MediaMonitor;
import ru.yandex.blackwolf.notes.NotesShortcut;
import ru.yandex.blackwolf.notes.NotesShortcutPinnedBroadcastReceiver;
import ru.yandex.blackwolf.notifications.InstanceIDListenerService;
import ru.yandex.blackwolf.notifications.NotificationInteractionReceiver;
import ru.yandex.blackwolf.notifications.Notifications;
import ru.yandex.blackwolf.notifications.PushListenerService;
import ru.yandex.blackwolf.notifications.PushRegistrator;
import ru.yandex.blackwolf.offline.OfflineDirsTable;
import ru.yandex.blackwolf.offline.OfflineProgressListener;
import ru.yandex.blackwolf.offline.OfflineSyncScheduler;
import ru.yandex.blackwolf.offline.operations.OperationStore;
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;
import ru.yandex.blackwolf.operation.OperationLists;
import ru.yandex.blackwolf.operation.OperationsDatabase;
import ru.yandex.blackwolf.operation.TrashOperationFactory;
import ru.yandex.blackwolf.permission.SecondaryStorageActionFactory;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.pin.AddOrChangePinFragment;
import ru.yandex.blackwolf.pin.EnterPinActivity;
import ru.yandex.blackwolf.pin.PinCodeHelper;
import ru.yandex.blackwolf.pin.PinLockController;
import ru.yandex.blackwolf.splash.PromoManager;
import ru.yandex.blackwolf.provider.DiskContentProvider;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskProvider;
import ru.yandex.blackwolf.provider.PlainSettingsProvider;
import ru.yandex.blackwolf.provider.PreferenceStore;
import ru.yandex.blackwolf.provider.TransactionHelper;
import ru.yandex.blackwolf.remote.logging.RequestLogger;
import ru.yandex.blackwolf.remote.webdav.WebdavClient;
import ru.yandex.blackwolf.replication.ContentOperations;
import ru.yandex.blackwolf.search.SearchStorage;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.DiskJobService;
import ru.yandex.blackwolf.service.DiskService;
import ru.yandex.blackwolf.service.JobSchedulingService;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.Postponer;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.prefs.AutouploadPrefs;
import ru.yandex.blackwolf.settings.prefs.ToggleStore;
import ru.yandex.blackwolf.settings.prefs.VideoPrefs;
import ru.yandex.blackwolf.smartrate.SmartRatePostponeHelper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.storage.DocumentsTreeManager;
import ru.yandex.blackwolf.storage.FileDeleteProcessor;
import ru.yandex.blackwolf.strictmode.StrictModeController;
import ru.yandex.blackwolf.trash.TrashRepository;
import ru.yandex.blackwolf.ui.ActivityTracker;
import ru.yandex.blackwolf.ui.SortManager;
import ru.yandex.blackwolf.upload.DiskUploader;
import ru.yandex.blackwolf.upload.hash.FileHasher;
import ru.yandex.blackwolf.util.ClientSettings;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.DeviceYearClass;
import ru.yandex.blackwolf.util.DiagnosticsImpl;
import ru.yandex.blackwolf.util.FileSizeProvider;
import ru.yandex.blackwolf.util.FileSystem;
import ru.yandex.blackwolf.util.FingerprintAuthManager;
import ru.yandex.blackwolf.util.InstallationId;
import ru.yandex.blackwolf.util.Labeled;
import ru.yandex.blackwolf.util.TimestampInterceptor;
import ru.yandex.blackwolf.util.TrafficStatsInterceptor;
import ru.yandex.blackwolf.util.ValueListener;
import ru.yandex.blackwolf.util.crash.CrashReporter;
import ru.yandex.blackwolf.utils.TaskRunner;
import ru.yandex.blackwolf.video.VideoResolutionPolicy;
import ru.yandex.blackwolf.yaphone.YaphoneSettings;

/**
 * Application-wide injector exposing shared dependencies.
 */
@Singleton
public interface AppComponent
        extends ServiceComponent, GalleryComponent, AlbumsDependencies,
        NetworkStateReceiver.Injector2, PowerConnectionReceiver.PowerConnectionInjector,
        GalleryShortcutPinnedBroadcastReceiver.GalleryShortcutPinnedInjector,
        NotesShortcutPinnedBroadcastReceiver.ReceiverInjector,
        DiskContentProvider.Injector,
        InstanceIDListenerService.Injector, PushListenerService.Injector,
        DiskJobService.DiskJobServiceInjector, DiskService.DiskServiceInjector {

    /**
     * Members-injection entry points. Each inject call fills the injectable fields of an object
     * that something else already constructed. Those fields stay unset until the call, so it must
     * run before the object first uses them.
     */
    void inject(LoginActivity activity);

    void inject(LoginAccountsChangedReceiver loginAccountsChangedReceiver);

    void inject(PushTappedActivity tappedActivity);

    void inject(DiskGlideModule module);

    /**
     * CopyDiskDatabaseAction gets two fields, eventBus (an EventRegistrar) and commandSender (a
     * RequestListener), which CopyDiskDatabaseActionMembersInjector can assign.
     */
    void inject(CopyDiskDatabaseAction copyDiskDatabaseAction);

    void inject(MusicService musicService);

    void inject(MediaReceiver mediaReceiver);

    void inject(NotificationInteractionReceiver receiver);

    void inject(AddOrChangePinFragment addOrChangePinFragment);

    void inject(EnterPinActivity enterPinActivity);

    /**
     * Returns the EventRegistrar, the same type that is stored into
     * CopyDiskDatabaseAction.eventBus.
     */
    EventRegistrar getImportStorage();

    ContentResolver getContentResolver();

    DiskProvider getDiskProvider();

    Notifications getNotificationHelper();

    InstallationId getInstallationId();

    TrashRepository getTrashRepository();

    ru.yandex.blackwolf.trash.TrashListProvider getTrashListProvider();

    OperationsDatabase getOperationsDatabase();

    OperationLists getOperationLists();

    BackgroundActivityPresenter getBackgroundActivityPresenter();

    SortManager getUiGalleryState();

    TrashOperationFactory getOperationsIndex();

    DeveloperSettings getDeveloperSettings();

    /**
     * This getter returns a PreviewCacheStore, while getBitmapCacheStore below returns a
     * BitmapCache. Choose by the return type you need.
     */
    PreviewCacheStore getBitmapCache();

    MomentsStore getMomentsStore();

    SearchStorage getSearchService();

    RecentAutouploadDao getRecentAutouploadDao();

    NetworkState getNetworkState();

    /**
     * Three getters here, getFirstPreferences and getSecondPreferences among them, return
     * SharedPreferences. Which file each one reads is set by the bindings, so swapping one call
     * for another can silently read or write a different store.
     */
    SharedPreferences getSharedPreferences();

    BitmapCache getBitmapCacheStore();

    FeatureToggle getAsyncBitmapToggle();

    AppInfo getAppInfo();

    FileSystem getFileSystem();

    BitmapRequestTracker getBitmapRequestTracker();

    /**
     * This is the Storage that CopyDiskDatabaseCommand asks for the external "db" folder and for
     * database file locations.
     */
    Storage getStorage();

    DiagnosticsImpl.Listener getDiagnosticsListener();

    TechEventsAgent getTechEventsAgent();

    DiskUploader getUploadQueue();

    WifiLockManager getWifiLockManager();

    FeedBlockDao getFeedBlockDao();

    PinLockController getPinLockController();

    NotificationManager getNotificationManager();

    AudioManager getAudioManager();

    ActivityTracker getActivityTracker();

    CrashReporter getCrashReporter();

    SharedPreferences getFirstPreferences();

    SharedPreferences getSecondPreferences();

    Random getRandomGenerator();

    /**
     * Returns a javax.inject Provider instead of the object, so the PlainSettingsProvider is
     * resolved only when the caller invokes get(). Creation is deferred until the value is
     * actually needed.
     */
    Provider<PlainSettingsProvider> getPlainSettingsProvider();

    MediaStoreHelper getMediaStoreHelper();

    StorageList getStorageList();

    MusicPlaylist getMusicPlaylist();

    PlayerController getPlayerController();

    GridLayouts getGridLayouts();

    CredentialsManager.SystemAccountManagerMediator getAccountManagerMediator();

    PreferenceStore getPreferenceStore();

    LegacyMigration getLegacyMigration();

    VideoResolutionPolicy getVideoResolutionPolicy();

    Resources getResources();

    DiskServicesScanner getDiskServicesScanner();

    CleanupPolicy getCleanupPolicy();

    /**
     * The first of two ContentOperations getters; getContentOperations2 below is the second.
     * Callers must use the specific method their bindings expect.
     */
    ContentOperations getContentOperations();

    ContentOperations getContentOperations2();

    /**
     * Returns a list of account-name strings; the bound list's contents and order come from its
     * provider, not from this interface.
     */
    List<String> getAccountNames();

    DiskServicesAnalyzer getDiskServicesAnalyzer();

    AutouploadDecider getAutouploadDecider();

    /**
     * The first of two rx.Scheduler getters (RxJava 1 types). Work subscribed or observed on one
     * of them runs on that scheduler's threads, so the two are not interchangeable.
     */
    rx.Scheduler getRxScheduler();

    rx.Scheduler getRxScheduler2();

    PromoManager getPromoManager();

    DeeplinkProvider getDeeplinkProvider();

    PinCodeHelper getPinCodeHelper();

    /**
     * The offline sync authority (CoreModule.getOfflineAuthority).
     */
    String getStringValue();

    ConnectivityManager getConnectivityManager();

    /**
     * Returns a Set of OnCompleteCallback values, and getAnalyticsReporters below returns a Set of
     * AnalyticsReporter values. The Set contract gives no iteration order, so code that walks
     * either set must not depend on element order.
     */
    Set<OnCompleteCallback> getOnCompleteCallbacks();

    Set<AnalyticsReporter> getAnalyticsReporters();

    AutoUploadLatencyReporter getSyncEventSource();

    StrictModeController getNetworkMonitor();

    AccountManager2 getAccountManager();

    /**
     * One of four getters returning a plain String, with getStringValue and the two
     * account-authority getters at the end. The method name is the only thing that tells them
     * apart.
     */
    String getBaseUrl();

    FingerprintAuthManager getFingerprintAuthManager();

    FingerprintHelper2 getFingerprintHelper();

    PlayerCallback getPlayerCallback();

    NotesShortcut getNotesShortcut();

    AutouploadPrefs getAutouploadPrefs();

    VideoPrefs getVideoPrefs();

    MediaMonitor getMediaMonitor();

    BadgeShowStrategy getBadgeShowStrategy();

    /**
     * Returns an Availability; callers query the fingerprint flag through its single isAvailable()
     * method.
     */
    Availability getFingerprintFlag();

    FingerprintManager getFingerprintManager();

    ExperimentsStorage getExperiments();

    /**
     * Four Postponer accessors, one a key: badge, photo_icon, notes_icon, smart_rate (BadgePostponers).
     */
    Postponer getSettingsValueJ();

    Postponer getSettingsValueK();

    Postponer getSettingsValueL();

    Postponer getSettingsValueM();

    /**
     * This getter returns a PhotostreamDirDisabledToggle; getRandomGenerator above is the one that
     * returns java.util.Random.
     */
    PhotostreamDirDisabledToggle getRandom();

    SmartRatePostponeHelper getSmartRatePostponeHelper();

    AutouploadCheckDebouncer getAutoUploadManager();

    ResourceDisplayTracker getResourceDisplayTracker();

    BadgeState getBadgeState();

    GreenBLToggle getGreenBLToggle();

    RoomDiskDatabase getRoomDiskDatabase();

    TransactionHelper getTransactionHelper();

    /**
     * Room's InvalidationTracker, which reports table changes to registered observers. Observers
     * added through it are notified when the tracked tables are written.
     */
    androidx.room.InvalidationTracker getRoomHelper();

    FeedDao getFeedDao();

    DiskItemDao getDiskItemDao();

    SqlOpenHelper getSqlExecutor();

    /**
     * A set of strings with no ordering guarantee from the Set contract; as with the other
     * collections here, its contents come from the bindings.
     */
    Set<String> getStringSet();

    DeviceYearClass getDeviceYearClass();

    /**
     * Maps an Integer key to a Glide disk cache wrapper. A key with no binding yields null from
     * Map.get, so callers must handle a missing entry.
     */
    Map<Integer, DiskLruCacheWrapper2> getDiskCacheWrappers();

    Glide getGlide();

    MixedActionFactory getMixedActionFactory();

    ActivityItemsActionFactory getActivityItemsActionFactory();

    ListFirstActionFactory getListFirstActionFactory();

    KeyguardManager getKeyguardManager();

    OperationStore getOperationStore();

    PendingOperationsCache getPendingOperationsCache();

    JobSchedulingService getJobSchedulingService();

    PowerManager getPowerManager();

    /**
     * Returns a TimestampInterceptor, whatever the getter name suggests.
     */
    TimestampInterceptor getCsState();

    DocumentsTreeManager getDocumentsTreeManager();

    FileDeleteProcessor getFileDeleteProcessor();

    FileHasher getFileHasher();

    SecondaryStorageActionFactory getSecondaryStorageActionFactory();

    FileSizeProvider getFileSizeProvider();

    ToggleStore getToggleStore();

    YaphoneSettings getYaphoneSettings();

    GalleryComponentNames getGalleryComponentNames();

    TaskRunner getTaskRunner();

    GalleryPinnedShortcut getGalleryPinnedShortcut();

    PushRegistrator getPushRegistrator();

    /**
     * Returns a StopTasksSchedulingToggle; the getter name does not describe that type.
     */
    StopTasksSchedulingToggle getSyncService();

    KeyValueStore getKeyValueStore();

    ActionHelper getActionHelper();

    androidx.core.app.NotificationManagerCompat getNotificationCompat();

    ValueListener getValueListener();

    Labeled getLabeled();

    LimitedVideoToggle getLimitedVideoToggle();

    AppDataComponent getAppDataComponent();

    SeparatedAutouploadToggle getSeparatedAutouploadToggle();

    DownloadQueueManager getDownloadQueueManager();

    DownloadQueueDao getDownloadQueueDao();

    /**
     * The only getter returning a primitive, an int. There is no null case, so the binding must
     * always supply a number.
     */
    int getVersionCode();

    OfflineProgressListener getOfflineProgressListener();

    DiskDatabase getDiskDatabase();

    ClientSettings getClientSettings();

    MockInterceptor getMockInterceptor();

    /**
     * Returns an okhttp3.Dns, the hostname resolver that OkHttp consults before it connects,
     * rather than an HTTP client.
     */
    okhttp3.Dns getHttpClient();

    TrafficStatsInterceptor getTrafficStatsInterceptor();

    RequestLogger getRemoteLogger();

    WebdavClient.WebdavServer getWebdavServer();

    CredentialsManager getCredentialsManager();

    /**
     * getContext hands out a Context, while getApplication below returns the DiskApplication
     * itself. Prefer getContext where only Context methods are needed.
     */
    Context getContext();

    PackageManager getPackageManager();

    DiskApplication getApplication();

    /**
     * This EventSink is the bus on which CopyDiskDatabaseCommand posts its StatusMessageEvent.
     */
    EventSink getEventSink();

    SettingsManager getSettingsManager();

    /**
     * Returns the RequestListener, the same type that is injected into
     * CopyDiskDatabaseAction.commandSender.
     */
    RequestListener getSyncServiceLauncher();

    CommandScheduler getCommandScheduler();

    Clock getClock();

    DownloadState getDownloadState();

    OfflineSyncScheduler getOfflineManager();

    ContentUriReader getContentUriReader();

    ImportStorage getImportStorageService();

    UpgradeTracker getUpgradeTracker();

    UpgradeFlags getUpgradeFlags();

    FeedCoverFeature getFeedCoverFeature();

    FeedCoverController getFeedCoverController();

    GalleryFeature getGalleryFeature();

    GalleryController getGalleryController();

    OfflineDirsTable getOfflineDirsTable();

    /**
     * The two sync authorities CheckAccountCommand turns off for accounts other than the active one.
     */
    String getPrimaryAccountString();

    String getSecondaryAccountString();
}
