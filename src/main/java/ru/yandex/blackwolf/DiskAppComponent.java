/*
 * Wires the application's object graph and serves both AppComponent and SyncComponent from one set
 * of provider fields, so features share instances such as the single RequestListener,
 * SqlOpenHelper, Storage and SettingsManager. Builder collects five required modules; the
 * constructor stores them and then runs initialize, initialize2, initialize3 and initialize4 in
 * that order. The order matters wherever a factory's create() is handed a provider field directly,
 * because it captures the field's value at that moment, while a lambda reads the field only when
 * it runs. ContentOperations and RequestListener start as DelegateFactory placeholders that get
 * their real providers later, so earlier bindings can already hold a reference to them. The inject
 * methods push these same shared instances into receivers, services, activities and fragments.
 */
package ru.yandex.blackwolf;

import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import androidx.core.app.NotificationManagerCompat;
import androidx.room.InvalidationTracker;
import com.bumptech.glide.Glide;
import com.google.common.util.concurrent.ListenableFuture;
import com.yandex.disk.syns.LegacyMigration;
import com.yandex.disk.syns.OfflineSyncAdapterFactory;
import com.yandex.disk.syns.PhotoSyncAdapterFactory;
import com.yandex.disk.syns.SyncComponent;
import com.yandex.pass.api.PassportApi;
import com.yandex.pass.api.PassportAutoLoginProperties;
import com.yandex.pass.api.PassportEnvironment;
import com.yandex.pass.api.PassportFilter;
import com.yandex.pass.api.PassportLoginProperties;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;
import ru.yandex.blackwolf.asyncbitmap.BitmapCache;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequestTracker;
import ru.yandex.blackwolf.asyncbitmap.FeatureToggle;
import ru.yandex.blackwolf.asyncbitmap.TieredDiskCache;
import ru.yandex.blackwolf.offline.operations.OperationStore;
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;
import ru.yandex.blackwolf.smartrate.SmartRatePostponeHelper;
import ru.yandex.blackwolf.util.DiagnosticsImpl;
import ru.yandex.blackwolf.util.TrafficStatsInterceptor;
import ru.yandex.blackwolf.utils.TaskRunner;
import ru.yandex.blackwolf.gallery.di.ViewerUtilFactory;
import ru.yandex.blackwolf.notifications.FirebaseInstanceIdServiceInjector;
import ru.yandex.blackwolf.notifications.InstanceIDListenerService;
import ru.yandex.blackwolf.notifications.PushListenerMembersInjector;
import ru.yandex.blackwolf.notifications.PushListenerService;
import ru.yandex.blackwolf.provider.pendingoperations.ProviderSource;
import ru.yandex.blackwolf.settings.BadgePostponers;
import ru.yandex.blackwolf.settings.Postponer;
import ru.yandex.blackwolf.settings.PostponerFactory;
import ru.yandex.blackwolf.util.TypedPreferences;
import ru.yandex.blackwolf.viewer.util.ContentIntentRequestFactory;
import ru.yandex.blackwolf.viewer.util.IntentRequestFactory;
import ru.yandex.blackwolf.audio.MainThreadPlayer;
import ru.yandex.blackwolf.audio.PlaybackControlImpl;
import ru.yandex.blackwolf.audio.PlayerController;
import ru.yandex.blackwolf.audio.PlayerFactory;
import java.util.List;
import java.util.Random;
import java.util.Set;
import javax.inject.Provider;
import okhttp3.Dns;
import ru.yandex.account.AccountManager2;
import ru.yandex.account.PassportAccountManager;
import ru.yandex.account.PassportAccountManagerFactory;
import ru.yandex.blackwolf.Storage.StateListener;
import ru.yandex.blackwolf.albums.AlbumDatabase;
import ru.yandex.blackwolf.albums.di.AlbumsDatabaseModule;
import ru.yandex.blackwolf.analytics.AccountsAnalyticsSender;
import ru.yandex.blackwolf.analytics.DiskNotificationReporterFactory;
import ru.yandex.blackwolf.analytics.GalleryShortcutReporter;
import ru.yandex.blackwolf.analytics.PowerStateReporter;
import ru.yandex.blackwolf.commonactions.ExportMultipickItemsActionFactory;
import ru.yandex.blackwolf.commonactions.SaveFilesToDeviceActionFactory;
import ru.yandex.blackwolf.permission.DialogRequestSecondaryStoragePermissionFactory;
import ru.yandex.blackwolf.permission.DocumentTreeRootRequestSecondaryStoragePermissionFactory;
import ru.yandex.blackwolf.power.PowerStatusReader;
import ru.yandex.blackwolf.service.commands.ServiceSqlStore;
import ru.yandex.blackwolf.service.jobstore.JobDatabaseCallback;
import ru.yandex.blackwolf.download.DownloadQueueDatabase;
import ru.yandex.blackwolf.analytics.AnalyticsReporter;
import ru.yandex.blackwolf.analytics.DeviceInfoReporter;
import ru.yandex.blackwolf.analytics.DeviceInfoReporterFactory;
import ru.yandex.blackwolf.analytics.ResourceDisplayTracker;
import ru.yandex.blackwolf.analytics.ViewAnalytics;
import ru.yandex.blackwolf.app.DiskServicesAnalyzer;
import ru.yandex.blackwolf.app.DiskServicesAnalyzerFactory;
import ru.yandex.blackwolf.app.DiskServicesScanner;
import ru.yandex.blackwolf.app.DiskServicesScannerFactory;
import ru.yandex.blackwolf.app.StatsInjector;
import ru.yandex.blackwolf.asyncbitmap.CacheModule;
import ru.yandex.blackwolf.asyncbitmap.DiskGlideModule;
import ru.yandex.blackwolf.asyncbitmap.DiskGlideModuleInjector;
import ru.yandex.blackwolf.asyncbitmap.GlideFactory;
import ru.yandex.blackwolf.asyncbitmap.PreviewCacheStore;
import ru.yandex.blackwolf.audio.AudioFocusManager;
import ru.yandex.blackwolf.audio.HeadsetReceiver;
import ru.yandex.blackwolf.audio.MediaReceiver;
import ru.yandex.blackwolf.audio.MediaReceiverInjector;
import ru.yandex.blackwolf.audio.MusicPlaylist;
import ru.yandex.blackwolf.audio.MusicService;
import ru.yandex.blackwolf.gallery.GalleryShortcutPinnedBroadcastReceiver;
import ru.yandex.blackwolf.gallery.PowerConnectionReceiver;
import ru.yandex.blackwolf.notes.NotesShortcutPinnedBroadcastReceiver;
import ru.yandex.blackwolf.audio.MusicServiceInjector;
import ru.yandex.blackwolf.autoupload.AutouploadCheckDebouncer;
import ru.yandex.blackwolf.autoupload.AutouploadDecider;
import ru.yandex.blackwolf.autoupload.observer.KitkatStorageList;
import ru.yandex.blackwolf.autoupload.observer.MarshmallowStorageList;
import ru.yandex.blackwolf.autoupload.observer.MediaStoreHelper;
import ru.yandex.blackwolf.autoupload.observer.NougatStorageList;
import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.autoupload.stats.RecentAutouploadDao;
import ru.yandex.blackwolf.autoupload2.AutoUploadLatencyReporter;
import ru.yandex.blackwolf.callbacks.OnCompleteCallback;
import ru.yandex.blackwolf.campaign.photounlim.mock.MockInterceptor;
import ru.yandex.blackwolf.cleanup.CleanupPolicy;
import ru.yandex.blackwolf.commonactions.ActionHelper;
import ru.yandex.blackwolf.commonactions.DeleteFilesActionFactory;
import ru.yandex.blackwolf.connectivity.CallbackNetworkState;
import ru.yandex.blackwolf.connectivity.CallbackNetworkStateFactory;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.connectivity.PollingNetworkState;
import ru.yandex.blackwolf.connectivity.PollingNetworkStateFactory;
import ru.yandex.blackwolf.data.AppDataComponent;
import ru.yandex.blackwolf.data.DatabaseModule;
import ru.yandex.blackwolf.data.DatabaseOpener;
import ru.yandex.blackwolf.data.DiskItemDao;
import ru.yandex.blackwolf.data.EmptyCallback;
import ru.yandex.blackwolf.data.MediaDownloadDaoFactory;
import ru.yandex.blackwolf.data.MediaHeaderDaoFactory;
import ru.yandex.blackwolf.data.RoomDiskDatabase;
import ru.yandex.blackwolf.data.RoomDiskDatabaseFactory;
import ru.yandex.blackwolf.download.DownloadNotifier;
import ru.yandex.blackwolf.download.DownloadQueueDao;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.download.DownloadState;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.GuavaEventBus;
import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.experiments.ExperimentsWhitelist;
import ru.yandex.blackwolf.features.BadgeDeviceSupportToggle;
import ru.yandex.blackwolf.features.GreenBLToggle;
import ru.yandex.blackwolf.features.LimitedVideoToggle;
import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle;
import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.features.StopTasksSchedulingToggle;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.feed.GridLayouts;
import ru.yandex.blackwolf.feed.GridLayouts_Factory;
import ru.yandex.blackwolf.feed.data.FeedDao;
import ru.yandex.blackwolf.fingerprint.FingerprintHelper2;
import ru.yandex.blackwolf.gallery.GalleryComponentNames;
import ru.yandex.blackwolf.gallery.GalleryPinnedShortcut;
import ru.yandex.blackwolf.gallery.actions.ActivityItemsActionFactory;
import ru.yandex.blackwolf.gallery.actions.ListFirstActionFactory;
import ru.yandex.blackwolf.gallery.actions.MixedActionFactory;
import ru.yandex.blackwolf.gallery.badge.BadgeSettingsStorage;
import ru.yandex.blackwolf.gallery.badge.BadgeShowStrategy;
import ru.yandex.blackwolf.gallery.badge.BadgeState;
import ru.yandex.blackwolf.gallery.badge.di.PreferenceStoreFactory;
import ru.yandex.blackwolf.gallery.badge.di.StorageProviderFactory;
import ru.yandex.blackwolf.gallery.data.GallerySource;
import ru.yandex.blackwolf.gallery.data.database.DatabaseObserver;
import ru.yandex.blackwolf.gallery.data.database.GalleryDao;
import ru.yandex.blackwolf.gallery.data.database.MediaChangeNotifier;
import ru.yandex.blackwolf.gallery.data.database.MediaDownloadDao;
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao;
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreObserver;
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader;
import ru.yandex.blackwolf.imports.ContentUriReader;
import ru.yandex.blackwolf.imports.ContentUriReaderFactory;
import ru.yandex.blackwolf.imports.ImportStorage;
import ru.yandex.blackwolf.imports.ImportStorageFactory;
import ru.yandex.blackwolf.injection.AccountManagerFactory;
import ru.yandex.blackwolf.injection.AlarmManagerFactory;
import ru.yandex.blackwolf.injection.AppModule;
import ru.yandex.blackwolf.injection.ResourcesFactory;
import ru.yandex.blackwolf.injection.ContextFactory;
import ru.yandex.blackwolf.injection.FingerprintManagerFactory;
import ru.yandex.blackwolf.injection.JobSchedulerFactory;
import ru.yandex.blackwolf.injection.KeyguardManagerFactory;
import ru.yandex.blackwolf.injection.NotificationCompatFactory;
import ru.yandex.blackwolf.injection.NotificationManagerFactory;
import ru.yandex.blackwolf.injection.PackageManagerFactory;
import ru.yandex.blackwolf.injection.AppHelperFactory;
import ru.yandex.blackwolf.injection.StorageManagerFactory;
import ru.yandex.blackwolf.injection.TelephonyManagerFactory;
import ru.yandex.blackwolf.injection.WifiManagerFactory;
import ru.yandex.blackwolf.injection.AudioManagerFactory;
import ru.yandex.blackwolf.injection.ConnectivityManagerFactory;
import ru.yandex.blackwolf.injection.ContentResolverFactory;
import ru.yandex.blackwolf.injection.PowerManagerFactory;
import ru.yandex.blackwolf.injection.UtilsModule;
import ru.yandex.blackwolf.injection.SingletonModuleFactory;
import ru.yandex.blackwolf.injection.ConfigHolderFactory;
import ru.yandex.blackwolf.monitoring.AutoMonitor;
import ru.yandex.blackwolf.monitoring.MediaMonitor;
import ru.yandex.blackwolf.monitoring.MediaMonitorImpl;
import ru.yandex.blackwolf.notes.NotesShortcut;
import ru.yandex.blackwolf.notifications.FirebasePushEngine;
import ru.yandex.blackwolf.notifications.FirebasePushEngine_Factory;
import ru.yandex.blackwolf.notifications.NotificationBuilderFactory;
import ru.yandex.blackwolf.notifications.NotificationBuilderFactory_Factory;
import ru.yandex.blackwolf.notifications.NotificationInteractionReceiver;
import ru.yandex.blackwolf.notifications.NotificationInteractionReceiver_MembersInjector;
import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.notifications.NotificationPresenterFactory;
import ru.yandex.blackwolf.notifications.Notifications;
import ru.yandex.blackwolf.notifications.PushRegistrator;
import ru.yandex.blackwolf.notifications.PushRegistratorFactory;
import ru.yandex.blackwolf.offline.FileIndexStorageFactory;
import ru.yandex.blackwolf.offline.IndexDatabaseHelper;
import ru.yandex.blackwolf.offline.IndexDatabaseHelperFactory;
import ru.yandex.blackwolf.offline.OfflineDirsTable;
import ru.yandex.blackwolf.offline.OfflineProgressListener;
import ru.yandex.blackwolf.offline.OfflineStatusBarProgressNotificator;
import ru.yandex.blackwolf.offline.OfflineSyncScheduler;
import ru.yandex.blackwolf.operation.OperationLists;
import ru.yandex.blackwolf.operation.OperationsDatabase;
import ru.yandex.blackwolf.operation.TrashOperationFactory;
import ru.yandex.blackwolf.permission.SecondaryStorageActionFactory;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.pin.AddOrChangePinFragment;
import ru.yandex.blackwolf.pin.AddOrChangePinFragmentInjector;
import ru.yandex.blackwolf.pin.EnterPinActivity;
import ru.yandex.blackwolf.pin.EnterPinActivityInjector;
import ru.yandex.blackwolf.pin.PinCodeHelper;
import ru.yandex.blackwolf.pin.PinCodeHelperFactory;
import ru.yandex.blackwolf.pin.PinLockController;
import ru.yandex.blackwolf.pin.PinLockControllerImpl;
import ru.yandex.blackwolf.pin.PinModule;
import ru.yandex.blackwolf.provider.DiskContentProvider;
import ru.yandex.blackwolf.provider.DiskContentProviderInjector;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskProvider;
import ru.yandex.blackwolf.provider.DiskWorker;
import ru.yandex.blackwolf.provider.PlainSettingsProvider;
import ru.yandex.blackwolf.provider.PreferenceStore;
import ru.yandex.blackwolf.provider.ProviderEnabledChecker;
import ru.yandex.blackwolf.provider.ReplicationTrigger;
import ru.yandex.blackwolf.provider.SafeContentResolver;
import ru.yandex.blackwolf.provider.TransactionHelper;
import ru.yandex.blackwolf.provider.ValueSink;
import ru.yandex.blackwolf.remote.RemoteEnv;
import ru.yandex.blackwolf.remote.logging.RequestLogger;
import ru.yandex.blackwolf.remote.webdav.WebdavClient;
import ru.yandex.blackwolf.replication.AllAuthoritiesContentProvider;
import ru.yandex.blackwolf.replication.ContentOperations;
import ru.yandex.blackwolf.replication.ProviderDelegatingAccessor;
import ru.yandex.blackwolf.replication.SettingsStore;
import ru.yandex.blackwolf.search.SearchStorage;
import ru.yandex.blackwolf.service.BundleAdapter;
import ru.yandex.blackwolf.service.BundleAdapter_Factory;
import ru.yandex.blackwolf.service.CommandDispatcher;
import ru.yandex.blackwolf.service.CommandDispatcher_Factory;
import ru.yandex.blackwolf.service.CommandExecutor;
import ru.yandex.blackwolf.service.CommandExecutor_Factory;
import ru.yandex.blackwolf.service.CommandJobInfoFactory;
import ru.yandex.blackwolf.service.CommandJobInfoFactory_Factory;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.DiskJobService;
import ru.yandex.blackwolf.service.DiskJobServiceInjector;
import ru.yandex.blackwolf.service.DiskService;
import ru.yandex.blackwolf.service.DiskServiceController;
import ru.yandex.blackwolf.service.DiskServiceInjector;
import ru.yandex.blackwolf.service.JobSchedulerController;
import ru.yandex.blackwolf.service.JobSchedulingService;
import ru.yandex.blackwolf.service.JobStarter;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.service.RequestTracker;
import ru.yandex.blackwolf.service.RequestTrackerListener;
import ru.yandex.blackwolf.service.RequestTracker_Factory;
import ru.yandex.blackwolf.service.SchedulerSource;
import ru.yandex.blackwolf.service.commands.LegacyCommandScheduler;
import ru.yandex.blackwolf.service.jobs.CommandRequestBundler;
import ru.yandex.blackwolf.service.jobs.JobCommandScheduler;
import ru.yandex.blackwolf.service.jobs.TaskStore;
import ru.yandex.blackwolf.service.jobstore.JobStore;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.prefs.AutouploadPrefs;
import ru.yandex.blackwolf.settings.prefs.PreferencesStorage;
import ru.yandex.blackwolf.settings.prefs.ToggleStore;
import ru.yandex.blackwolf.settings.prefs.VideoPrefs;
import ru.yandex.blackwolf.splash.PromoManager;
import ru.yandex.blackwolf.splash.SearchLibIdsProvider;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.StatsRecorder;
import ru.yandex.blackwolf.stats.StatsTracker;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.storage.DocumentsTreeManager;
import ru.yandex.blackwolf.storage.DocumentsTreeManagerFactory;
import ru.yandex.blackwolf.storage.FileDeleteProcessor;
import ru.yandex.blackwolf.storage.FileDeleteProcessorFactory;
import ru.yandex.blackwolf.strictmode.CompositeStrictModeController;
import ru.yandex.blackwolf.strictmode.DefaultStrictModeController;
import ru.yandex.blackwolf.strictmode.StrictModeController;
import ru.yandex.blackwolf.strictmode.ThreadStrictModePolicyController;
import ru.yandex.blackwolf.strictmode.VmStrictModePolicyController;
import ru.yandex.blackwolf.trash.TrashDatabase;
import ru.yandex.blackwolf.trash.TrashDatabaseFactory;
import ru.yandex.blackwolf.trash.TrashFactory;
import ru.yandex.blackwolf.trash.TrashListProvider;
import ru.yandex.blackwolf.trash.TrashRepository;
import ru.yandex.blackwolf.ui.ActivityTracker;
import ru.yandex.blackwolf.ui.BaseActivityInjector;
import ru.yandex.blackwolf.ui.SortManager;
import ru.yandex.blackwolf.upload.DiskUploader;
import ru.yandex.blackwolf.upload.hash.FileHasher;
import ru.yandex.blackwolf.upload.hash.LoggingFileHasher;
import ru.yandex.blackwolf.upload.hash.LoggingFileHasherFactory;
import ru.yandex.blackwolf.util.ClientSettings;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.DeviceYearClass;
import ru.yandex.blackwolf.util.Diagnostics;
import ru.yandex.blackwolf.util.ExifDateExtractor;
import ru.yandex.blackwolf.util.ExifTimeSource;
import ru.yandex.blackwolf.util.FileSizeProvider;
import ru.yandex.blackwolf.util.FileSystem;
import ru.yandex.blackwolf.util.FingerprintAuthManager;
import ru.yandex.blackwolf.util.FingerprintAuthManagerFactory;
import ru.yandex.blackwolf.util.InstallationId;
import ru.yandex.blackwolf.util.Labeled;
import ru.yandex.blackwolf.util.LocaleProvider;
import ru.yandex.blackwolf.util.SystemInfo;
import ru.yandex.blackwolf.util.TimestampInterceptor;
import ru.yandex.blackwolf.util.ValueListener;
import ru.yandex.blackwolf.util.crash.CrashReporter;
import ru.yandex.blackwolf.utils.ScreenSize;
import ru.yandex.blackwolf.video.VideoResolutionPolicy;
import ru.yandex.blackwolf.yaphone.YaphoneSettings;
import ru.yandex.searchlib.IdsProvider;
import rx.Scheduler;

/**
 * The application-wide component, written by hand in the form the generated factories expect: each
 * binding is a Provider made from its factory (or its module method or @Inject constructor) and
 * wrapped in DoubleCheck where the binding is a singleton; the accessors only call get().
 */
public final class DiskAppComponent implements AppComponent, SyncComponent {
  /**
   * These five modules come from the Builder, and build() refuses to construct the component while
   * any of them is null, so none of them is null once initialize runs. Most bindings below go
   * through coreModule; statsModule feeds the analytics, diagnostics and stats providers,
   * appModule the platform system services, and passportModule the account login chain.
   */
  private final SyncModule syncModule;
  private final StatsModule statsModule;
  private final CoreModule coreModule;
  private final AppModule appModule;
  private final PassportModule passportModule;
  /**
   * These three modules are created here with no arguments instead of being taken from the
   * Builder. cacheModule is used by the bitmap cache bindings in initialize4 and by GlideFactory,
   * pinModule supplies the PIN preferences and the PinLockController binding, and
   * storageListModule supplies the FileSystem and picks which StorageList implementation is used.
   */
  private final CacheModule cacheModule = new CacheModule();
  private final PinModule pinModule = new PinModule();
  private final StorageListModule storageListModule = new StorageListModule();

  /**
   * Each provider field below is assigned exactly once, in one of the initialize methods, and is
   * only read after that. A get() either builds a new object on every call (a bare lambda or
   * factory) or returns the one cached instance (a DoubleCheck wrapper). Which kind a field holds
   * decides whether two callers share state, and that is noted where it matters.
   */
  private Provider<AnalyticsAgent> analyticsAgentProvider;
  private Provider<Diagnostics> diagnosticsProvider;
  private Provider<Context> contextProvider;
  private Provider<ViewAnalytics> viewAnalyticsProvider;
  private Provider<StatsRecorder> statsRecorderProvider;
  private Provider<StatsTracker> statsTrackerProvider;
  /**
   * Not memoised (see initialize): every get() calls coreModule.getServiceFuture() again, and
   * CommandExecutor receives this provider rather than a single future.
   */
  private Provider<ListenableFuture<SchedulerSource>> listenableFutureProvider;
  private Provider<DiskServiceController> diskServiceControllerProvider;
  private Provider<CommandJobInfoFactory.JobConstraintChecker> jobConstraintCheckerProvider;
  /**
   * Several String providers sit side by side: this content authority, offlineAuthorityProvider,
   * baseUrlProvider and the two account strings. Nothing but the field name tells them apart, so
   * passing the wrong one to a constructor still compiles.
   */
  private Provider<String> contentAuthorityProvider;
  private Provider<ContentResolver> contentResolverProvider;
  private Provider<DiskProvider> diskProviderProvider;
  private Provider<PackageManager> packageManagerProvider;
  private Provider<PassportApi> passportApiProvider;
  private Provider<DeveloperSettings> developerSettingsProvider;
  private Provider<RemoteEnv> remoteEnvProvider;
  private Provider<PassportEnvironment> passportEnvironmentProvider;
  private Provider<PassportFilter> passportFilterProvider;
  private Provider<PassportLoginProperties.Builder> builderProvider;
  private Provider<PassportAutoLoginProperties.Builder> builder2Provider;
  private Provider<PassportAccountManager> passportAccountManagerProvider;
  /**
   * The single AccountManager2, built over the PassportAccountManager chain. CredentialsManager,
   * PinCodeHelper, the accounts analytics reporter and LoginActivity all receive this same
   * instance.
   */
  private Provider<AccountManager2> accountManager2Provider;
  private Provider<CredentialsManager.SystemAccountManagerMediator> systemAccountManagerMediatorProvider;
  private Provider<ThreadStrictModePolicyController> threadStrictModePolicyControllerProvider;
  private Provider<VmStrictModePolicyController> vmStrictModePolicyControllerProvider;
  private Provider<CompositeStrictModeController> compositeStrictModeControllerProvider;
  private Provider<DefaultStrictModeController> defaultStrictModeControllerProvider;
  private Provider<StrictModeController> strictModeControllerProvider;
  private Provider<PlayerCallback> playerCallbackProvider;
  private Provider<AccountManager> accountManagerProvider;
  private Provider<CredentialsManager> credentialsManagerProvider;
  private Provider<DiskServicesScanner> diskServicesScannerProvider;
  private Provider<DiskUploader> diskUploaderProvider;
  private Provider<AutouploadCheckDebouncer> autouploadCheckDebouncerProvider;
  private Provider<DiskServicesAnalyzer> diskServicesAnalyzerProvider;
  private Provider<AllAuthoritiesContentProvider> allAuthoritiesContentProviderProvider;
  private Provider<ContentOperations> contentOperationsProvider;
  /**
   * The List<String> built by coreModule through StringListFactory. SettingsStore uses it, and it
   * is exposed to callers as getAccountNames().
   */
  private Provider<List<String>> listProvider;
  private Provider<SettingsStore> settingsStoreProvider;
  private Provider<GuavaEventBus> guavaEventBusProvider;
  private Provider<EventSink> eventSinkProvider;
  private Provider<PlainSettingsProvider> plainSettingsProviderProvider;
  /**
   * An always-empty set of ValueSink, handed to PreferenceStore as its extra sinks.
   */
  private Provider<Set<ValueSink>> setProvider;
  private Provider<PreferenceStore> preferenceStoreProvider;
  private Provider<Clock> clockProvider;
  private Provider<SharedPreferences> sharedPreferencesProvider;
  private Provider<Integer> versionCodeProvider;
  private Provider<CrashReporter> crashReporterProvider;
  private Provider<TechEventsAgent> techEventsAgentProvider;
  private Provider<AutoUploadLatencyReporter> autoUploadLatencyReporterProvider;
  private Provider<ExperimentsWhitelist> experimentsWhitelistProvider;
  private Provider<SettingsManager> settingsManagerProvider;
  private Provider<ExperimentsStorage> experimentsStorageProvider;
  private Provider<StopTasksSchedulingToggle> stopTasksSchedulingToggleProvider;
  private Provider<CommandJobInfoFactory> commandJobInfoFactoryProvider;
  private Provider<JobSchedulerController> jobSchedulerControllerProvider;
  private Provider<RequestTrackerListener> requestTrackerListenerProvider;
  private Provider<RequestTracker> requestTrackerProvider;
  private Provider<CommandExecutor> commandExecutorProvider;
  private Provider<CommandDispatcher> commandDispatcherProvider;
  private Provider<SqlOpenHelper> sqlOpenHelperProvider;
  private Provider<CommandRequestBundler> commandRequestBundlerProvider;
  private Provider<BundleAdapter> bundleAdapterProvider;
  private Provider<JobStore> jobStoreProvider;

  /**
   * Typed as SqlOpenHelper, but it holds the ServiceSqlStore returned by
   * coreModule.bindServiceSqlStore. It is a separate database from sqlOpenHelperProvider and backs
   * JobStore and TaskStore.
   */
  private Provider<SqlOpenHelper> serviceSqlStoreProvider;

  /**
   * Also a SqlOpenHelper-typed store, wrapping DownloadQueueDatabase. Only DownloadQueueDao reads
   * it, so the download queue is kept apart from the main database.
   */
  private Provider<SqlOpenHelper> downloadQueueDatabaseProvider;
  private Provider<JobScheduler> jobSchedulerProvider;
  private Provider<JobSchedulingService> jobSchedulingServiceProvider;
  private Provider<JobStarter> jobStarterProvider;
  private Provider<RequestListener> requestListenerProvider;
  private Provider<MediaStoreObserver> mediaStoreObserverProvider;
  private Provider<SafeContentResolver> safeContentResolverProvider;
  private Provider<MediaStoreReader> mediaStoreReaderProvider;
  private Provider<ReadonlyAlbumsToggle> readonlyAlbumsToggleProvider;
  private Provider<AlbumDatabase> albumDatabaseProvider;
  private Provider<DatabaseObserver> databaseObserverProvider;
  private Provider<RoomDiskDatabase> roomDiskDatabaseProvider;
  private Provider<GalleryDao> galleryDaoProvider;
  private Provider<MediaItemDao> mediaItemDaoProvider;
  private Provider<MediaDownloadDao> mediaDownloadDaoProvider;
  private Provider<GallerySource> gallerySourceProvider;
  private Provider<InvalidationTracker> invalidationTrackerProvider;
  private Provider<MediaChangeNotifier> mediaChangeNotifierProvider;
  private Provider<EventRegistrar> eventRegistrarProvider;
  private Provider<FirebasePushEngine> firebasePushEngineProvider;
  private Provider<Notifications> notificationsProvider;
  private Provider<InstallationId> installationIdProvider;
  private Provider<TrashDatabase> trashDatabaseProvider;
  private Provider<TrashRepository> trashRepositoryProvider;
  private Provider<TrashListProvider> trashListProviderProvider;
  private Provider<TrashOperationFactory> trashOperationFactoryProvider;
  private Provider<OperationsDatabase> operationsDatabaseProvider;
  private Provider<OperationLists> operationListsProvider;
  private Provider<TaskStore> taskStoreProvider;
  private Provider<AlarmManager> alarmManagerProvider;
  private Provider<LegacyCommandScheduler> legacyCommandSchedulerProvider;
  private Provider<JobCommandScheduler> jobCommandSchedulerProvider;
  private Provider<CommandScheduler> commandSchedulerProvider;
  private Provider<NotificationManager> notificationManagerProvider;
  private Provider<Resources> resourcesProvider;
  private Provider<NotificationBuilderFactory> notificationBuilderFactoryProvider;
  private Provider<SharedPreferences> providePinPreferencesProvider;
  private Provider<PinCodeHelper> pinCodeHelperProvider;
  private Provider<NotificationPresenter> notificationPresenterProvider;
  private Provider<NavigationIntents> navigationIntentsProvider;
  private Provider<BackgroundActivityPresenter> backgroundActivityPresenterProvider;
  private Provider<PhotostreamDirDisabledToggle> photostreamDirDisabledToggleProvider;
  private Provider<SortManager> sortManagerProvider;
  private Provider<MomentsStore> momentsStoreProvider;
  private Provider<PreviewCacheStore> previewCacheStoreProvider;
  private Provider<SearchStorage> searchStorageProvider;
  private Provider<RecentAutouploadDao> recentAutouploadDaoProvider;
  private Provider<ConnectivityManager> connectivityManagerProvider;
  private Provider<Handler> handlerProvider;
  private Provider<TimestampInterceptor> timestampInterceptorProvider;
  private Provider<PollingNetworkState> pollingNetworkStateProvider;
  private Provider<CallbackNetworkState> callbackNetworkStateProvider;
  private Provider<NetworkState> networkStateProvider;
  private Provider<ReplicationTrigger> replicationTriggerProvider;
  /**
   * The SQL observers from CoreModule_SqlObserversFactory. They are used only by
   * createContentSource when the DiskDatabase is built.
   */
  private Provider<Set<SqlOpenHelper.OpenHelperCallback>> set2Provider;
  private Provider<DiskDatabase> diskDatabaseProvider;
  private Provider<DownloadQueueDao> downloadQueueDaoProvider;
  private Provider<DownloadQueueManager> downloadQueueManagerProvider;
  private Provider<StateListener> stateListenerProvider;
  private Provider<SystemInfo> systemInfoProvider;
  private Provider<FileSystem> fileSystemProvider;
  private Provider<KitkatStorageList> kitkatStorageListProvider;
  private Provider<MarshmallowStorageList> marshmallowStorageListProvider;
  private Provider<StorageManager> storageManagerProvider;
  private Provider<NougatStorageList> nougatStorageListProvider;
  private Provider<StorageList> storageListProvider;
  private Provider<Storage> storageProvider;
  private Provider<AppInfo> appInfoProvider;
  private Provider<WifiManager> wifiManagerProvider;
  private Provider<WifiLockManager> wifiLockManagerProvider;
  private Provider<FeedBlockDao> feedBlockDaoProvider;
  private Provider<PinLockControllerImpl> pinLockControllerImplProvider;
  private Provider<PinLockController> pinLockControllerProvider;
  private Provider<AudioManager> audioManagerProvider;
  private Provider<ActivityTracker> activityTrackerProvider;
  private Provider<Random> randomProvider;
  private Provider<MediaStoreHelper> mediaStoreHelperProvider;
  private Provider<MusicPlaylist> musicPlaylistProvider;
  private Provider<Looper> looperProvider;
  private Provider<GridLayouts> gridLayoutsProvider;
  private Provider<LegacyMigration> legacyMigrationProvider;
  private Provider<ScreenSize> screenSizeProvider;
  private Provider<TelephonyManager> telephonyManagerProvider;
  private Provider<VideoResolutionPolicy> videoResolutionPolicyProvider;
  private Provider<CleanupPolicy> cleanupPolicyProvider;
  private Provider<AutouploadDecider> autouploadDeciderProvider;
  private Provider<DiskWorker> diskWorkerProvider;
  private Provider<ProviderDelegatingAccessor> providerDelegatingAccessorProvider;
  /**
   * The second ContentOperations binding, built by ReplicationFactory over
   * ProviderDelegatingAccessor. The first, contentOperationsProvider, is the replicator over
   * AllAuthoritiesContentProvider, and getContentOperations() and getContentOperations2() keep the
   * two apart.
   */
  private Provider<ContentOperations> contentOperations2Provider;
  private Provider<rx.Scheduler> schedulerProvider;
  private Provider<SearchLibIdsProvider> searchLibIdsProviderProvider;
  private Provider<IdsProvider> idsProviderProvider;
  private Provider<PromoManager> promoManagerProvider;
  private Provider<DeeplinkProvider> deeplinkProviderProvider;
  private Provider<Set<OnCompleteCallback>> set3Provider;
  private Provider<DeviceYearClass> deviceYearClassProvider;
  private Provider<DeviceInfoReporter> deviceInfoReporterProvider;
  private Provider<FingerprintHelper2> fingerprintHelper2Provider;
  private Provider<PreferencesStorage> preferencesStorageProvider;
  private Provider<AutouploadPrefs> autouploadPrefsProvider;
  private Provider<Set<AnalyticsReporter>> set4Provider;
  private Provider<String> baseUrlProvider;
  private Provider<FingerprintAuthManager> fingerprintAuthManagerProvider;
  private Provider<NotesShortcut> notesShortcutProvider;
  private Provider<VideoPrefs> videoPrefsProvider;
  private Provider<MediaMonitorImpl> mediaMonitorImplProvider;
  private Provider<AutoMonitor> autoMonitorProvider;
  private Provider<MediaMonitor> mediaMonitorProvider;
  private Provider<BadgeDeviceSupportToggle> badgeDeviceSupportToggleProvider;
  private Provider<BadgeSettingsStorage> badgeSettingsStorageProvider;
  private Provider<BadgeState> badgeStateProvider;
  private Provider<BadgeShowStrategy> badgeShowStrategyProvider;
  private Provider<Availability> availabilityProvider;
  private Provider<FingerprintManager> fingerprintManagerProvider;
  private Provider<ResourceDisplayTracker> resourceDisplayTrackerProvider;
  private Provider<GreenBLToggle> greenBLToggleProvider;
  private Provider<TransactionHelper> transactionHelperProvider;
  private Provider<FeedDao> feedDaoProvider;
  private Provider<DiskItemDao> diskItemDaoProvider;
  private Provider<Set<String>> set5Provider;
  private Provider<Glide> glideProvider;
  private Provider<DeleteFilesActionFactory> deleteFilesActionFactoryProvider;
  private Provider<MixedActionFactory> mixedActionFactoryProvider;
  private Provider<ActivityItemsActionFactory> activityItemsActionFactoryProvider;
  private Provider<ListFirstActionFactory> listFirstActionFactoryProvider;
  private Provider<KeyguardManager> keyguardManagerProvider;
  private Provider<PowerManager> powerManagerProvider;
  private Provider<DocumentsTreeManager> documentsTreeManagerProvider;
  private Provider<FileDeleteProcessor> fileDeleteProcessorProvider;
  private Provider<LoggingFileHasher> loggingFileHasherProvider;
  private Provider<FileHasher> fileHasherProvider;
  private Provider<SecondaryStorageActionFactory> secondaryStorageActionFactoryProvider;
  private Provider<ExifDateExtractor> exifDateExtractorProvider;
  private Provider<ExifTimeSource> exifTimeSourceProvider;
  private Provider<FileSizeProvider> fileSizeProviderProvider;
  private Provider<ToggleStore> toggleStoreProvider;
  private Provider<YaphoneSettings> yaphoneSettingsProvider;
  private Provider<GalleryComponentNames> galleryComponentNamesProvider;
  private Provider<GalleryPinnedShortcut> galleryPinnedShortcutProvider;
  private Provider<PushRegistrator> pushRegistratorProvider;
  private Provider<KeyValueStore> keyValueStoreProvider;
  private Provider<ActionHelper> actionHelperProvider;
  private Provider<androidx.core.app.NotificationManagerCompat> notificationManagerCompatProvider;
  private Provider<ValueListener> valueListenerProvider;
  private Provider<LocaleProvider> localeProviderProvider;
  private Provider<Labeled> labeledProvider;
  private Provider<LimitedVideoToggle> limitedVideoToggleProvider;
  private Provider<EmptyCallback> emptyCallbackProvider;
  private Provider<DatabaseOpener> databaseOpenerProvider;
  private Provider<AppDataComponent> appDataComponentProvider;
  private Provider<SeparatedAutouploadToggle> separatedAutouploadToggleProvider;
  private Provider<OfflineStatusBarProgressNotificator> offlineStatusBarProgressNotificatorProvider;
  private Provider<OfflineProgressListener> offlineProgressListenerProvider;
  private Provider<DiskUserAgentProvider> diskUserAgentProviderProvider;
  private Provider<ClientSettings> clientSettingsProvider;
  private Provider<MockInterceptor> mockInterceptorProvider;
  private Provider<okhttp3.Dns> dnsProvider;
  private Provider<RequestLogger> requestLoggerProvider;
  private Provider<WebdavClient.WebdavServer> webdavServerProvider;
  private Provider<DiskApplication> diskApplicationProvider;
  private Provider<DownloadNotifier> downloadNotifierProvider;
  private Provider<DownloadState> downloadStateProvider;
  private Provider<OfflineSyncScheduler> offlineSyncSchedulerProvider;
  private Provider<ContentUriReader> contentUriReaderProvider;
  private Provider<ImportStorage> importStorageProvider;
  private Provider<UpgradeTracker> upgradeTrackerProvider;
  private Provider<UpgradeFlags> upgradeFlagsProvider;
  private Provider<FeedCoverFeature> feedCoverFeatureProvider;
  private Provider<FeedCoverController> feedCoverControllerProvider;
  private Provider<GalleryFeature> galleryFeatureProvider;
  private Provider<GalleryController> galleryControllerProvider;
  private Provider<IndexDatabaseHelper> indexDatabaseHelperProvider;
  private Provider<OfflineDirsTable> offlineDirsTableProvider;
  private Provider<String> primaryAccountStringProvider;
  private Provider<String> secondaryAccountStringProvider;
  private Provider<OfflineSyncAdapterFactory> offlineSyncAdapterFactoryProvider;
  private Provider<PhotoSyncAdapterFactory> photoSyncAdapterFactoryProvider;
  private Provider<ProviderEnabledChecker> providerEnabledCheckerProvider;
  private Provider<HeadsetReceiver> headsetReceiverProvider;
  private Provider<AudioFocusManager> audioFocusManagerProvider;

  /**
   * Only the Builder calls this constructor, and by then all five modules are non-null. Wiring
   * creates providers only; the objects they bind come into being later, on the first get() that
   * reaches them.
   */
  private DiskAppComponent(Builder builder) {
    this.syncModule = builder.syncModule;
    this.statsModule = builder.statsModule;
    this.coreModule = builder.coreModule;
    this.appModule = builder.appModule;
    this.passportModule = builder.passportModule;
    // initialize must run first. It creates the two DelegateFactory placeholders and most of the
    // base providers, and initialize2 passes some of them directly to factory create() calls, for
    // example operationsDatabaseProvider to OperationListsFactory and requestListenerProvider to
    // the network-state factories. If initialize2 ran first, those factories would capture null.
    initialize();
    initialize2();
    // initialize3 runs after initialize2 because FileDeleteProcessorFactory and
    // ImportStorageFactory capture storageProvider, and DocumentsTreeManagerFactory captures
    // storageListProvider, and both of those are assigned in initialize2.
    initialize3();
    // initialize4 assigns only lambdas, plus the disk-cache map, and those lambdas read other
    // fields only when they run, so its position is not forced by any captured reference. It still
    // has to finish before anything calls getDiskCacheWrappers(), which iterates
    // diskLruCacheProviders.
    initialize4();
  }

  /**
   * The providers below serve the asynchronous bitmap cache, the postponers, the pending-operation
   * store and the player. All of them are assigned in initialize4.
   */
  private Provider<File> commonCacheDirProvider;
  private Provider<File> tileCacheDirProvider;
  private Provider<File> thumbCacheDirProvider;
  private Provider<Integer> bitmapCacheSizeProvider;
  /**
   * Maps each tier key to its own DoubleCheck provider, so each key yields one
   * DiskLruCacheWrapper2 for the component's lifetime. The map stores providers rather than
   * caches, so handing it to TieredDiskCache opens no cache directory by itself.
   */
  private Map<Integer, Provider<DiskLruCacheWrapper2>> diskLruCacheProviders;
  private Provider<TieredDiskCache> tieredDiskCacheProvider;
  private Provider<BitmapCache> bitmapCacheProvider;
  private Provider<FeatureToggle> asyncBitmapToggleProvider;
  private Provider<BitmapRequestTracker> bitmapRequestTrackerProvider;
  private Provider<TrafficStatsInterceptor> trafficStatsInterceptorProvider;
  private Provider<String> offlineAuthorityProvider;
  private Provider<TypedPreferences> typedPreferencesProvider;
  private Provider<PostponerFactory> postponerFactoryProvider;
  private Provider<Postponer> badgePostponerProvider;
  private Provider<Postponer> photoIconPostponerProvider;
  private Provider<Postponer> notesIconPostponerProvider;
  private Provider<Postponer> smartRatePostponerProvider;
  private Provider<OperationStore> operationStoreProvider;
  private Provider<PendingOperationsCache> pendingOperationsCacheProvider;
  private Provider<PlayerController> playerControllerProvider;

  /**
   * Wires the bitmap-cache tiers, the cache toggle, the traffic interceptor, the offline
   * authority, the postponers, the operation store and the player. Every binding here is a lambda,
   * so order within the method only matters for the HashMap, which must exist before its put()
   * calls.
   */
  private void initialize4() {
    // The three directory providers are not memoised: each get() asks cacheModule again, using the
    // Storage singleton. They are passed to the disk-cache methods as providers, so a directory is
    // resolved only when its tier's cache is created.
    this.commonCacheDirProvider = () -> cacheModule.provideCacheDir(storageProvider.get());
    this.tileCacheDirProvider = () -> cacheModule.provideTempCacheDir(storageProvider.get());
    this.thumbCacheDirProvider = () -> cacheModule.provideThumbCacheDir(storageProvider.get());
    // Not memoised, so every get() recomputes the size from SettingsManager and
    // CredentialsManager. The default and tile tiers read it once, when their DoubleCheck first
    // runs. TieredDiskCache gets the provider itself, so it can read a newer value later.
    this.bitmapCacheSizeProvider = () -> cacheModule.provideCacheSize(settingsManagerProvider.get(), credentialsManagerProvider.get());
    // Keys as TieredDiskCache reads them: 1 default, 2 tile, 3 thumb.
    this.diskLruCacheProviders = new HashMap<>();
    // Tier 1 (default). On the first getDiskCacheWrappers() call, or the first time
    // TieredDiskCache asks for key 1, provideDiskCache runs with the common directory provider and
    // the size from that moment. Every later call returns that same wrapper, even if the settings
    // have since changed.
    diskLruCacheProviders.put(1, DoubleCheck.provider(() -> cacheModule.provideDiskCache(commonCacheDirProvider, bitmapCacheSizeProvider.get())));
    // Tier 2 (tile) uses the temporary cache directory but the same size rule as tier 1.
    diskLruCacheProviders.put(2, DoubleCheck.provider(() -> cacheModule.provideTempDiskCache(tileCacheDirProvider, bitmapCacheSizeProvider.get())));
    // Tier 3 (thumb) takes its size from DeveloperSettings through provideDiskCacheFromSettings,
    // not from bitmapCacheSizeProvider, so changes to the user-facing cache size setting do not
    // reach it.
    diskLruCacheProviders.put(3, DoubleCheck.provider(() -> cacheModule.provideDiskCacheFromSettings(thumbCacheDirProvider, developerSettingsProvider.get())));
    // The one TieredDiskCache receives Storage, the whole tier map and the size provider.
    // getBitmapCacheStore(), the toggle below and DiskGlideModule all reach this same instance,
    // either directly or through bitmapCacheProvider.
    this.tieredDiskCacheProvider = DoubleCheck.provider(() -> new TieredDiskCache(storageProvider.get(), diskLruCacheProviders, bitmapCacheSizeProvider));
    // A single BitmapCache built over the tiered cache. It is returned by getBitmapCacheStore()
    // and is also the instance injected into DiskGlideModule as its disk cache factory.
    this.bitmapCacheProvider = DoubleCheck.provider(() -> cacheModule.provideCache(tieredDiskCacheProvider.get()));
    // The switch of the bitmap disk cache's writes (DiskCacheSettings.switchCache).
    this.asyncBitmapToggleProvider = DoubleCheck.provider(() -> new FeatureToggle() {
      @Override
      public void setEnabled(boolean enabled) {
        // If TieredDiskCache has not been built yet, this get() builds it first and then forwards
        // the flag to it.
        tieredDiskCacheProvider.get().switchCache(enabled);
      }

      @Override
      public void initialize() {
        // The returned instance is deliberately ignored: the call exists only to force
        // TieredDiskCache to be built when the toggle is initialised.
        tieredDiskCacheProvider.get();
      }
    });
    // Nothing in the source receives the timings; BitmapRequestTracker logs them in logging builds.
    this.bitmapRequestTrackerProvider = DoubleCheck.provider(() -> new BitmapRequestTracker(stats -> { }));
    // One TrafficStatsInterceptor for the app, reporting through the shared AnalyticsAgent and
    // returned by getTrafficStatsInterceptor().
    this.trafficStatsInterceptorProvider = DoubleCheck.provider(() -> new TrafficStatsInterceptor(analyticsAgentProvider.get()));
    // Derived from Resources, which is not memoised, but the resulting string is cached, so
    // getStringValue() always returns the first value read.
    this.offlineAuthorityProvider = DoubleCheck.provider(() -> coreModule.getOfflineAuthority(resourcesProvider.get()));
    this.typedPreferencesProvider = DoubleCheck.provider(() -> coreModule.provideTypedPreferences(settingsManagerProvider.get()));
    // A new PostponerFactory is made on each get(), and it is given clockProvider itself rather
    // than a Clock. Since each postponer below is memoised, each of them triggers exactly one
    // factory creation.
    this.postponerFactoryProvider = () -> new PostponerFactory(clockProvider);
    // The four postponers are separate singletons that share one TypedPreferences. The photo-icon
    // postponer returned by getSettingsValueK() is, for example, the same object injected into
    // GalleryShortcutPinnedBroadcastReceiver, so a postponement made through one is visible
    // through the other.
    this.badgePostponerProvider = DoubleCheck.provider(() -> BadgePostponers.badgePostponer(postponerFactoryProvider.get(), typedPreferencesProvider.get()));
    this.photoIconPostponerProvider = DoubleCheck.provider(() -> BadgePostponers.photoIconPostponer(postponerFactoryProvider.get(), typedPreferencesProvider.get()));
    this.notesIconPostponerProvider = DoubleCheck.provider(() -> BadgePostponers.notesIconPostponer(postponerFactoryProvider.get(), typedPreferencesProvider.get()));
    this.smartRatePostponerProvider = DoubleCheck.provider(() -> BadgePostponers.smartRatePostponer(postponerFactoryProvider.get(), typedPreferencesProvider.get()));
    // Wraps the main SqlOpenHelper in a new ProviderSource and binds the result through
    // coreModule. Because the store is memoised, getOperationStore() and the pending-operations
    // cache below always work on the same store.
    this.operationStoreProvider = DoubleCheck.provider(() -> coreModule.bindOperationStore(new ProviderSource(sqlOpenHelperProvider.get())));
    // The cache is built from operationStoreProvider.get(), so asking for the cache first also
    // creates the store. Both then stay single instances.
    this.pendingOperationsCacheProvider = DoubleCheck.provider(() -> coreModule.providePendingOperations(operationStoreProvider.get()));
    // Builds PlaybackControlImpl from shared singletons plus a new PlayerFactory, then wraps it in
    // MainThreadPlayer. Both looper arguments come from the memoised LooperFactory, so the control
    // and its wrapper are given the same Looper. MusicService is injected with this same
    // controller.
    this.playerControllerProvider = DoubleCheck.provider(() -> coreModule.bindPlayer(new MainThreadPlayer(new PlaybackControlImpl(contextProvider.get(), eventRegistrarProvider.get(), eventSinkProvider.get(), requestListenerProvider.get(), musicPlaylistProvider.get(), downloadQueueManagerProvider.get(), looperProvider.get(), storageProvider.get(), analyticsAgentProvider.get(), new PlayerFactory(contextProvider.get()), actionHelperProvider.get()), looperProvider.get())));
  }

  @Override
  public BitmapCache getBitmapCacheStore() {
    return bitmapCacheProvider.get();
  }

  @Override
  public FeatureToggle getAsyncBitmapToggle() {
    return asyncBitmapToggleProvider.get();
  }

  @Override
  public BitmapRequestTracker getBitmapRequestTracker() {
    return bitmapRequestTrackerProvider.get();
  }

  /**
   * Each call returns a new listener. The CrashReporter singleton is looked up each time a
   * diagnostic is reported, not when the listener is made, so obtaining the listener does not
   * build the reporter. The last argument to reportAsync is always null here.
   */
  @Override
  public DiagnosticsImpl.Listener getDiagnosticsListener() {
    // Each diagnostic is kept as the last report under its name, as the other "last_*" reports.
    return (name, throwable) -> crashReporterProvider.get().reportAsync(name, throwable, null);
  }

  @Override
  public Map<Integer, DiskLruCacheWrapper2> getDiskCacheWrappers() {
    // Returns a new HashMap on each call, so a caller changing it leaves diskLruCacheProviders
    // untouched. Each value is still the memoised wrapper, so two calls give different maps
    // holding the same three objects under keys 1, 2 and 3.
    Map<Integer, DiskLruCacheWrapper2> map = new HashMap<>();
    for (Map.Entry<Integer, Provider<DiskLruCacheWrapper2>> entry : diskLruCacheProviders.entrySet()) {
      // Calling get() here creates any tier cache that does not exist yet, so the first call to
      // this method opens all three cache tiers at once.
      map.put(entry.getKey(), entry.getValue().get());
    }
    return map;
  }

  @Override
  public String getStringValue() {
    return offlineAuthorityProvider.get();
  }

  /**
   * The four lettered accessors map to the postponers as follows: J is the badge, K the photo
   * icon, L the notes icon and M smart rate. Each returns its own singleton.
   */
  @Override
  public Postponer getSettingsValueJ() {
    return badgePostponerProvider.get();
  }

  @Override
  public Postponer getSettingsValueK() {
    return photoIconPostponerProvider.get();
  }

  @Override
  public Postponer getSettingsValueL() {
    return notesIconPostponerProvider.get();
  }

  @Override
  public Postponer getSettingsValueM() {
    return smartRatePostponerProvider.get();
  }

  @Override
  public SmartRatePostponeHelper getSmartRatePostponeHelper() {
    // Each call makes a new SmartRatePostponeHelper around the shared smart-rate postponer, so
    // helpers from separate calls act on the same underlying postponement state.
    return new SmartRatePostponeHelper(smartRatePostponerProvider.get());
  }

  @Override
  public TrafficStatsInterceptor getTrafficStatsInterceptor() {
    return trafficStatsInterceptorProvider.get();
  }

  @Override
  public OperationStore getOperationStore() {
    return operationStoreProvider.get();
  }

  @Override
  public PendingOperationsCache getPendingOperationsCache() {
    return pendingOperationsCacheProvider.get();
  }

  @Override
  public PlayerController getPlayerController() {
    return playerControllerProvider.get();
  }

  @Override
  public TaskRunner getTaskRunner() {
    // A new TaskRunner on each call. packageManagerProvider is not memoised either, so
    // PackageManagerFactory is consulted again for every runner.
    return new TaskRunner(packageManagerProvider.get());
  }

  @Override
  public IntentRequestFactory provideViewerUtil() {
    // A new ContentIntentRequestFactory on each call. It is given the memoised ContentResolver
    // provider, not a resolver, so the resolver is fetched only when the factory needs it. The
    // result passes through ViewerUtilFactory.provideViewerUtilChecked before it is returned.
    return ViewerUtilFactory.provideViewerUtilChecked(new ContentIntentRequestFactory(contentResolverProvider));
  }

  @Override
  public void injectInstanceIDListener(InstanceIDListenerService service) {
    // InstanceIDListenerService and PushListenerService (below) both receive the single
    // FirebasePushEngine, which is built from the shared SharedPreferences.
    FirebaseInstanceIdServiceInjector.injectPushEngine(service, firebasePushEngineProvider.get());
  }

  @Override
  public void injectPushListener(PushListenerService service) {
    PushListenerMembersInjector.injectPushListenerService(service, firebasePushEngineProvider.get());
  }

  /**
   * The only way to get a component: set all five modules on the returned Builder, then call
   * build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The first wiring pass. It covers analytics, context, the account chain, strict mode,
   * credentials, content replication, settings, command execution and scheduling, the
   * RequestListener, the gallery and album databases, push, and the trash graph.
   */
  private void initialize() {
    // The placeholders are created before anything refers to them. For example,
    // CredentialsManagerFactory, DiskUploader and AutouploadCheckDebouncer are handed
    // requestListenerProvider long before setDelegate fills it. Dagger's DelegateFactory throws
    // IllegalStateException if get() is called before its delegate is set.
    contentOperationsProvider = new DelegateFactory<>();
    requestListenerProvider = new DelegateFactory<>();
    // The single AnalyticsAgent from statsModule. Almost every binding and every inject method
    // below uses this same instance.
    this.analyticsAgentProvider = DoubleCheck.provider(AnalyticsAgentFactory.create(statsModule));
    this.diagnosticsProvider = DoubleCheck.provider(UtilFactory.create(statsModule));
    // Not memoised: each get() goes back to ContextFactory and appModule. Almost every other
    // binding reads it only while its own single instance is being built.
    this.contextProvider = ContextFactory.create(appModule);
    this.viewAnalyticsProvider = DoubleCheck.provider(() -> new ViewAnalytics(analyticsAgentProvider.get(), diagnosticsProvider.get(), contextProvider.get()));
    this.statsRecorderProvider = DoubleCheck.provider(StatsRecorderFactory.create(statsModule));
    this.statsTrackerProvider = DoubleCheck.provider(StatsTrackerFactory.create(statsModule, analyticsAgentProvider));
    // Re-evaluated on every get(). CommandExecutor holds this provider, so each time it asks, it
    // receives whatever future coreModule returns then.
    this.listenableFutureProvider = () -> coreModule.getServiceFuture();
    // A new DiskServiceController on each get(). It is reached only through
    // requestTrackerListenerProvider.
    this.diskServiceControllerProvider = () -> new DiskServiceController(contextProvider.get(), diagnosticsProvider.get());
    this.jobConstraintCheckerProvider = CoreModule_ServiceGateFactory.create(coreModule);
    // The content authority is worked out once from the Context and cached. PreferenceStore,
    // AllAuthoritiesContentProvider and ProviderDelegatingAccessor all use this same string.
    this.contentAuthorityProvider = DoubleCheck.provider(() -> coreModule.getContentAuthority(contextProvider.get()));
    this.contentResolverProvider = DoubleCheck.provider(ContentResolverFactory.create(appModule, contextProvider));
    this.diskProviderProvider = DoubleCheck.provider(() -> new DiskProvider(contentResolverProvider.get()));
    this.packageManagerProvider = PackageManagerFactory.create(appModule, contextProvider);
    this.passportApiProvider = DoubleCheck.provider(PassportApiFactory.create(passportModule, contextProvider));
    // The one DeveloperSettings comes from coreModule.getComponents(). RemoteEnv, the notification
    // presenter, the thumbnail cache tier, the DNS chain, the WebDAV server and the base URL all
    // derive from it.
    this.developerSettingsProvider = DoubleCheck.provider(() -> coreModule.getComponents());
    this.remoteEnvProvider = DoubleCheck.provider(RemoteEnvFactory.create(coreModule, developerSettingsProvider));
    // The environment, filter and both login-property builders are not memoised. Each get() runs
    // the chain again: the cached RemoteEnv goes to environmentFor, then filterFor, then the
    // builder method. All of them therefore follow the same RemoteEnv for as long as it stays
    // cached.
    this.passportEnvironmentProvider = () -> passportModule.environmentFor(remoteEnvProvider.get());
    this.passportFilterProvider = () -> passportModule.filterFor(passportEnvironmentProvider.get());
    this.builderProvider = () -> passportModule.loginPropertiesBuilder(passportFilterProvider.get());
    this.builder2Provider = () -> passportModule.autoLoginPropertiesBuilder(passportFilterProvider.get());
    // PassportAccountManagerFactory receives all five chain providers by reference. None of them
    // is memoised, but since RemoteEnv is cached, every value they produce agrees with the others.
    this.passportAccountManagerProvider = PassportAccountManagerFactory.create(passportApiProvider, builderProvider, builder2Provider, passportFilterProvider, passportEnvironmentProvider);
    this.accountManager2Provider = DoubleCheck.provider(ExternalServiceFactory.createFactory(passportModule, passportAccountManagerProvider));
    // Not memoised: each get() asks coreModule to bind a mediator around the one AccountManager2.
    // CredentialsManager receives this provider.
    this.systemAccountManagerMediatorProvider = () -> coreModule.bindAccountMediator(accountManager2Provider.get());
    // The thread-policy and VM-policy controllers are combined into a
    // CompositeStrictModeController, with DefaultStrictModeController built from Diagnostics as
    // the other option. Both are passed as providers, so StrictModeControllerFactory and
    // coreModule decide which one is built, and the result is cached.
    this.threadStrictModePolicyControllerProvider = () -> new ThreadStrictModePolicyController();
    this.vmStrictModePolicyControllerProvider = () -> new VmStrictModePolicyController();
    this.compositeStrictModeControllerProvider = () -> new CompositeStrictModeController(threadStrictModePolicyControllerProvider.get(), vmStrictModePolicyControllerProvider.get());
    this.defaultStrictModeControllerProvider = () -> new DefaultStrictModeController(diagnosticsProvider.get());
    this.strictModeControllerProvider = DoubleCheck.provider(StrictModeControllerFactory.create(coreModule, compositeStrictModeControllerProvider, defaultStrictModeControllerProvider));
    // Cached result of coreModule.provideDimensions(). It is passed to CredentialsManager and
    // returned by getPlayerCallback().
    this.playerCallbackProvider = DoubleCheck.provider(() -> coreModule.provideDimensions());
    this.accountManagerProvider = DoubleCheck.provider(AccountManagerFactory.create(appModule, contextProvider));
    // contentOperations2Provider is still null at this point because it is assigned in
    // initialize2. The lambda defers reading the field until CredentialsManager calls get().
    // Passing the field directly would capture null.
    this.credentialsManagerProvider = DoubleCheck.provider(CredentialsManagerFactory.create(systemAccountManagerMediatorProvider, requestListenerProvider, () -> contentOperations2Provider.get(), analyticsAgentProvider, strictModeControllerProvider, playerCallbackProvider, accountManagerProvider));
    // DiskServicesScanner and DiskServicesAnalyzer are singletons. The analyzer is given the
    // scanner, credentials, uploader and debouncer providers, and it is later reused by
    // AllAuthoritiesContentProvider, AutouploadDecider and DiskWorker.
    this.diskServicesScannerProvider = DoubleCheck.provider(DiskServicesScannerFactory.createFactory(diskProviderProvider, packageManagerProvider, contextProvider, credentialsManagerProvider));
    // DiskUploader and AutouploadCheckDebouncer both call requestListenerProvider.get() when they
    // are built. That works only after setDelegate below, which is guaranteed because neither is
    // built during wiring.
    this.diskUploaderProvider = DoubleCheck.provider(() -> new DiskUploader(requestListenerProvider.get()));
    this.autouploadCheckDebouncerProvider = DoubleCheck.provider(() -> new AutouploadCheckDebouncer(requestListenerProvider.get()));
    this.diskServicesAnalyzerProvider = DoubleCheck.provider(DiskServicesAnalyzerFactory.createFactory(diskServicesScannerProvider, credentialsManagerProvider, packageManagerProvider, diskProviderProvider, diskUploaderProvider, contextProvider, analyticsAgentProvider, autouploadCheckDebouncerProvider));
    // Uses the content authority, DiskProvider, analyzer and analytics. This is the source that
    // the first ContentOperations replicates over.
    this.allAuthoritiesContentProviderProvider = DoubleCheck.provider(() -> new AllAuthoritiesContentProvider(contentAuthorityProvider.get(), diskProviderProvider.get(), diskServicesAnalyzerProvider.get(), analyticsAgentProvider.get()));
    // Fills the first placeholder. From here on, contentOperationsProvider.get() returns the
    // single replicator created through CoreModule_ReplicatorFactory. A second setDelegate on the
    // same placeholder would throw IllegalStateException.
    DelegateFactory.setDelegate(contentOperationsProvider, DoubleCheck.provider(CoreModule_ReplicatorFactory.create(coreModule, allAuthoritiesContentProviderProvider)));
    this.listProvider = DoubleCheck.provider(StringListFactory.create(coreModule));
    // SettingsStore reads both ContentOperations bindings and the account list. The second binding
    // is read inside the lambda, so it resolves correctly even though it is assigned in
    // initialize2.
    this.settingsStoreProvider = DoubleCheck.provider(() -> new SettingsStore(contentOperationsProvider.get(), contentOperations2Provider.get(), listProvider.get()));
    // A single GuavaEventBus, reporting through Diagnostics. Both the EventSink here and the
    // EventRegistrar in this method are built from this one bus instance.
    this.guavaEventBusProvider = DoubleCheck.provider(() -> new GuavaEventBus(diagnosticsProvider.get()));
    this.eventSinkProvider = DoubleCheck.provider(() -> coreModule.bindEventSink(guavaEventBusProvider.get()));
    this.plainSettingsProviderProvider = DoubleCheck.provider(StorageProviderFactory.create(contextProvider));
    // SetFactory.empty() gives an empty set of ValueSink, so PreferenceStore is wired with no
    // extra sinks.
    this.setProvider = SetFactory.empty();
    // PreferenceStore combines the SettingsStore, the content resolver and authority, the event
    // sink, plain settings, strict mode and the empty sink set. SettingsManager, FeedBlockDao and
    // other bindings build on it.
    this.preferenceStoreProvider = DoubleCheck.provider(() -> new PreferenceStore(settingsStoreProvider.get(), contentResolverProvider.get(), contentAuthorityProvider.get(), eventSinkProvider.get(), plainSettingsProviderProvider.get(), strictModeControllerProvider.get(), setProvider.get()));
    this.clockProvider = DoubleCheck.provider(ClockFactory.create(coreModule));
    this.sharedPreferencesProvider = DoubleCheck.provider(PreferencesFactory.create(coreModule));
    this.versionCodeProvider = DoubleCheck.provider(() -> coreModule.getVersionCode());
    // CrashReporter is built from the shared SharedPreferences, Clock and version code. It is used
    // by the latency reporter and by the diagnostics listener.
    this.crashReporterProvider = DoubleCheck.provider(() -> new CrashReporter(contextProvider.get(), sharedPreferencesProvider.get(), analyticsAgentProvider.get(), clockProvider.get(), versionCodeProvider.get()));
    this.techEventsAgentProvider = DoubleCheck.provider(StatsFactory.create(statsModule, analyticsAgentProvider));
    this.autoUploadLatencyReporterProvider = DoubleCheck.provider(() -> new AutoUploadLatencyReporter(sharedPreferencesProvider.get(), clockProvider.get(), crashReporterProvider.get(), techEventsAgentProvider.get()));
    // Not memoised, but only SettingsManager reads it, and SettingsManager is memoised, so the
    // whitelist is in practice read once.
    this.experimentsWhitelistProvider = () -> coreModule.provideExperimentKeys();
    // The single SettingsManager. Experiments, InstallationId, AppInfo, Storage, the cache size,
    // typed preferences and the promo and search ids all derive from this instance.
    this.settingsManagerProvider = DoubleCheck.provider(() -> new SettingsManager(preferenceStoreProvider.get(), clockProvider.get(), autoUploadLatencyReporterProvider.get(), experimentsWhitelistProvider.get()));
    this.experimentsStorageProvider = DoubleCheck.provider(() -> coreModule.provideExperiments(settingsManagerProvider.get()));
    // Experiment-driven toggles such as this one and the read-only albums, photostream, green BL,
    // limited video and separated-autoupload toggles each get the one ExperimentsStorage when they
    // are first built, and each toggle is then cached.
    this.stopTasksSchedulingToggleProvider = DoubleCheck.provider(() -> FeatureToggleModule.provideStopTasksSchedulingToggle(experimentsStorageProvider.get()));
    // Uses the Context, the job constraint checker and the stop-scheduling toggle.
    // JobSchedulerController, JobStarter and the DiskJobService Lazy all share this one factory.
    this.commandJobInfoFactoryProvider = DoubleCheck.provider(CommandJobInfoFactory_Factory.create(contextProvider, jobConstraintCheckerProvider, stopTasksSchedulingToggleProvider));
    this.jobSchedulerControllerProvider = DoubleCheck.provider(() -> new JobSchedulerController(commandJobInfoFactoryProvider.get()));
    // Not memoised: each get() builds a listener from the controller providers. RequestTracker is
    // memoised, though, so in practice it holds the single listener it got on first use.
    this.requestTrackerListenerProvider = AlbumServiceFactory.create(coreModule, diskServiceControllerProvider, jobSchedulerControllerProvider);
    this.requestTrackerProvider = DoubleCheck.provider(RequestTracker_Factory.create(requestTrackerListenerProvider));
    // The single CommandExecutor. It holds the service-future provider, the RequestTracker and
    // TechEventsAgent, and it is shared by the dispatcher, JobStarter and DiskJobService.
    this.commandExecutorProvider = DoubleCheck.provider(CommandExecutor_Factory.create(listenableFutureProvider, requestTrackerProvider, techEventsAgentProvider));
    // A new CommandDispatcher on each get(), but the RequestListener below wraps it in
    // DoubleCheck.lazy, so that path builds at most one.
    this.commandDispatcherProvider = CommandDispatcher_Factory.create(commandExecutorProvider);
    // The main SqlOpenHelper. The album, Room, moments, search, recent-autoupload, disk-database,
    // feed-block, operation-store, DatabaseOpener and DiskWorker bindings all share this one
    // helper.
    this.sqlOpenHelperProvider = DoubleCheck.provider(SqlFactory.create(coreModule, contextProvider));
    this.commandRequestBundlerProvider = DoubleCheck.provider(() -> coreModule.provideServiceFactory());
    this.bundleAdapterProvider = DoubleCheck.provider(BundleAdapter_Factory.create());
    // A new ServiceSqlStore whose JobDatabaseCallback gets the shared SharedPreferences, bound
    // through coreModule and cached. JobStore and TaskStore both read this same store.
    this.serviceSqlStoreProvider = DoubleCheck.provider(() -> coreModule.bindServiceSqlStore(new ServiceSqlStore(contextProvider.get(), new JobDatabaseCallback(sharedPreferencesProvider.get()))));
    this.jobStoreProvider = DoubleCheck.provider(() -> new JobStore(serviceSqlStoreProvider.get(), commandRequestBundlerProvider.get(), bundleAdapterProvider.get()));
    // JobScheduler is not memoised at this level: each get() calls JobSchedulerFactory. Only
    // JobSchedulingService reads it, and that service is cached.
    this.jobSchedulerProvider = JobSchedulerFactory.create(appModule, contextProvider);
    this.jobSchedulingServiceProvider = DoubleCheck.provider(() -> new JobSchedulingService(jobSchedulerProvider.get(), techEventsAgentProvider.get()));
    // A new JobStarter on each get(). Its four dependencies are singletons, so every starter
    // drives the same executor, job store and scheduling service.
    this.jobStarterProvider = () -> new JobStarter(commandExecutorProvider.get(), commandJobInfoFactoryProvider.get(), jobStoreProvider.get(), jobSchedulingServiceProvider.get());
    // Fills the second placeholder with a cached result of coreModule.selectSyncService. Both
    // candidates are wrapped in DoubleCheck.lazy, so neither the dispatcher nor the starter is
    // built until the selected service calls get() on its Lazy, and each Lazy then keeps its
    // instance.
    DelegateFactory.setDelegate(requestListenerProvider, DoubleCheck.provider(() -> coreModule.selectSyncService(DoubleCheck.lazy(commandDispatcherProvider), DoubleCheck.lazy(jobStarterProvider))));
    this.mediaStoreObserverProvider = DoubleCheck.provider(() -> new MediaStoreObserver(requestListenerProvider.get()));
    // SafeContentResolver wraps the shared ContentResolver together with Diagnostics.
    // MediaStoreReader goes through this wrapper instead of the raw resolver.
    this.safeContentResolverProvider = DoubleCheck.provider(() -> new SafeContentResolver(contentResolverProvider.get(), diagnosticsProvider.get()));
    this.mediaStoreReaderProvider = DoubleCheck.provider(() -> new MediaStoreReader(contextProvider.get(), safeContentResolverProvider.get()));
    this.readonlyAlbumsToggleProvider = DoubleCheck.provider(() -> FeatureToggleModule.provideReadonlyAlbumsToggle(experimentsStorageProvider.get()));
    // The album database is built on the main SqlOpenHelper and takes the read-only toggle at
    // construction time. DatabaseObserver and getAlbumsRepository() share this one instance.
    this.albumDatabaseProvider = DoubleCheck.provider(() -> AlbumsDatabaseModule.provideAlbumsDatabase(sqlOpenHelperProvider.get(), readonlyAlbumsToggleProvider.get()));
    this.databaseObserverProvider = DoubleCheck.provider(() -> new DatabaseObserver(albumDatabaseProvider.get()));
    // One RoomDiskDatabase over the main helper. The gallery and media-download DAOs are not
    // memoised, so each get() asks their factories again using this cached database, while the
    // media item, feed, sync DAOs, TransactionHelper and InvalidationTracker are cached.
    this.roomDiskDatabaseProvider = DoubleCheck.provider(RoomDiskDatabaseFactory.create(sqlOpenHelperProvider, contextProvider));
    this.galleryDaoProvider = MediaHeaderDaoFactory.create(roomDiskDatabaseProvider);
    this.mediaItemDaoProvider = DoubleCheck.provider(() -> DatabaseModule.provideMediaDao(roomDiskDatabaseProvider.get()));
    this.mediaDownloadDaoProvider = MediaDownloadDaoFactory.create(roomDiskDatabaseProvider);
    this.gallerySourceProvider = DoubleCheck.provider(() -> new GallerySource());
    this.invalidationTrackerProvider = DoubleCheck.provider(() -> DatabaseModule.provideInvalidationTracker(roomDiskDatabaseProvider.get()));
    // MediaChangeNotifier sits on the single Room InvalidationTracker, the same tracker that
    // getRoomHelper() returns.
    this.mediaChangeNotifierProvider = DoubleCheck.provider(() -> new MediaChangeNotifier(invalidationTrackerProvider.get()));
    // The registrar comes from the same GuavaEventBus as the EventSink, via
    // coreModule.bindEventRegistrar.
    this.eventRegistrarProvider = DoubleCheck.provider(() -> coreModule.bindEventRegistrar(guavaEventBusProvider.get()));
    this.firebasePushEngineProvider = DoubleCheck.provider(FirebasePushEngine_Factory.create(sharedPreferencesProvider));
    // Notifications is not memoised: each get() asks NotificationsFactory again, using the single
    // FirebasePushEngine.
    this.notificationsProvider = NotificationsFactory.create(coreModule, firebasePushEngineProvider);
    this.installationIdProvider = DoubleCheck.provider(() -> new InstallationId(contextProvider.get(), settingsManagerProvider.get()));
    // One trash database for the app. Its three schema listeners (TRASH: the repository, OPERATIONS: the
    // operations database, VIEW_TRASH: the trash list) are all added before anything opens it.
    this.trashDatabaseProvider = DoubleCheck.provider(TrashDatabaseFactory.create(contextProvider));
    // These three locals hold the real singletons and are visible only inside this method. The
    // public fields further down wrap them, so no caller can reach them without going through
    // trashListProviderProvider first.
    final Provider<TrashRepository> trashRepository = DoubleCheck.provider(() -> new TrashRepository(trashDatabaseProvider.get(), eventSinkProvider.get()));
    final Provider<TrashOperationFactory> trashOperationFactory = DoubleCheck.provider(() -> new TrashOperationFactory(trashRepository.get()));
    final Provider<OperationsDatabase> operationsDatabase = DoubleCheck.provider(() -> new OperationsDatabase(trashDatabaseProvider.get(), trashOperationFactory.get()));
    // TrashFactory receives the inner providers directly, so building the TrashListProvider does
    // not recurse into the wrapper lambdas below.
    this.trashListProviderProvider = DoubleCheck.provider(TrashFactory.create(trashDatabaseProvider, trashRepository, operationsDatabase));
    // Example: a first getTrashRepository() call runs trashListProviderProvider.get(), which
    // builds the TrashListProvider through TrashFactory, and only then returns
    // trashRepository.get(). Later calls hit both caches, and the repository instance is the same
    // one TrashFactory received.
    this.trashRepositoryProvider = () -> {
      trashListProviderProvider.get();
      return trashRepository.get();
    };
    // Same ordering guard as above, for OperationsDatabase, which is also what
    // OperationListsFactory and BackgroundActivityPresenterFactory receive.
    this.operationsDatabaseProvider = () -> {
      trashListProviderProvider.get();
      return operationsDatabase.get();
    };
    // Same ordering guard as above, for the TrashOperationFactory returned by
    // getOperationsIndex().
    this.trashOperationFactoryProvider = () -> {
      trashListProviderProvider.get();
      return trashOperationFactory.get();
    };
  }

  /**
   * The second wiring pass. It covers operation lists, command scheduling, notifications, PIN,
   * network state, the disk database, the download queue, storage, audio, replication, promo and
   * analytics reporters, monitors and badges.
   */
  private void initialize2() {
    // Receives the guarded operationsDatabaseProvider wrapper, so building OperationLists also
    // builds the TrashListProvider first.
    this.operationListsProvider = DoubleCheck.provider(OperationListsFactory.create(coreModule, operationsDatabaseProvider));
    this.taskStoreProvider = DoubleCheck.provider(() -> new TaskStore(serviceSqlStoreProvider.get()));
    this.alarmManagerProvider = DoubleCheck.provider(AlarmManagerFactory.create(appModule, contextProvider));
    // Both scheduler candidates are unmemoised lambdas and are passed to ServiceFactory as
    // providers, so only the one that factory asks for is built, and the chosen CommandScheduler
    // is then cached. Both share TaskStore, the request bundler, Clock and the stop-scheduling
    // toggle.
    this.legacyCommandSchedulerProvider = () -> new LegacyCommandScheduler(contextProvider.get(), clockProvider.get(), taskStoreProvider.get(), commandRequestBundlerProvider.get(), alarmManagerProvider.get(), analyticsAgentProvider.get(), stopTasksSchedulingToggleProvider.get());
    this.jobCommandSchedulerProvider = () -> new JobCommandScheduler(contextProvider.get(), clockProvider.get(), taskStoreProvider.get(), commandRequestBundlerProvider.get(), jobSchedulingServiceProvider.get(), jobStoreProvider.get(), analyticsAgentProvider.get(), stopTasksSchedulingToggleProvider.get());
    this.commandSchedulerProvider = DoubleCheck.provider(ServiceFactory.create(coreModule, legacyCommandSchedulerProvider, jobCommandSchedulerProvider));
    this.notificationManagerProvider = DoubleCheck.provider(NotificationManagerFactory.create(appModule, contextProvider));
    this.resourcesProvider = ResourcesFactory.create(appModule, contextProvider);
    this.notificationBuilderFactoryProvider = NotificationBuilderFactory_Factory.create(contextProvider, resourcesProvider);
    // Not memoised: pinModule builds the PIN preferences from the Context on each get().
    // PinCodeHelper is cached, so in practice it reads them once.
    this.providePinPreferencesProvider = () -> pinModule.providePinPreferences(contextProvider.get());
    this.pinCodeHelperProvider = DoubleCheck.provider(PinCodeHelperFactory.create(accountManager2Provider, sharedPreferencesProvider, credentialsManagerProvider, strictModeControllerProvider, providePinPreferencesProvider));
    // Not memoised: each get() builds a NotificationPresenter from these providers. MusicService,
    // BackgroundActivityPresenter and each offline progress notificator can therefore receive
    // separate presenters.
    this.notificationPresenterProvider = NotificationPresenterFactory.create(contextProvider, notificationManagerProvider, developerSettingsProvider, notificationBuilderFactoryProvider, pinCodeHelperProvider, diagnosticsProvider, credentialsManagerProvider, analyticsAgentProvider);
    this.navigationIntentsProvider = ContextWrapperFactory.create(contextProvider);
    // Receives the guarded trash and operations wrappers together with the command scheduler, so
    // the single presenter always sees a fully wired trash graph.
    this.backgroundActivityPresenterProvider = DoubleCheck.provider(BackgroundActivityPresenterFactory.create(contextProvider, operationsDatabaseProvider, trashRepositoryProvider, commandSchedulerProvider, notificationPresenterProvider, notificationBuilderFactoryProvider, navigationIntentsProvider, eventRegistrarProvider, analyticsAgentProvider));
    this.photostreamDirDisabledToggleProvider = DoubleCheck.provider(() -> FeatureToggleModule.providePhotostreamSpecialDirToggle(experimentsStorageProvider.get()));
    this.sortManagerProvider = DoubleCheck.provider(() -> new SortManager(sharedPreferencesProvider.get(), eventSinkProvider.get(), photostreamDirDisabledToggleProvider.get()));
    // MomentsStore lives on the main helper and the shared preferences. PreviewCacheStore is built
    // on top of it, which is why getBitmapCache() also creates the moments store.
    this.momentsStoreProvider = DoubleCheck.provider(() -> new MomentsStore(sqlOpenHelperProvider.get(), sharedPreferencesProvider.get()));
    this.previewCacheStoreProvider = DoubleCheck.provider(() -> new PreviewCacheStore(momentsStoreProvider.get(), sqlOpenHelperProvider.get()));
    this.searchStorageProvider = DoubleCheck.provider(() -> new SearchStorage(sqlOpenHelperProvider.get()));
    this.recentAutouploadDaoProvider = DoubleCheck.provider(() -> new RecentAutouploadDao(sqlOpenHelperProvider.get()));
    this.connectivityManagerProvider = DoubleCheck.provider(ConnectivityManagerFactory.create(appModule, contextProvider));
    // The Handler and the TimestampInterceptor are cached, so whichever network-state
    // implementation is chosen shares them with the rest of the app.
    this.handlerProvider = DoubleCheck.provider(HandlerFactory.create(coreModule));
    this.timestampInterceptorProvider = DoubleCheck.provider(() -> new TimestampInterceptor(clockProvider.get()));
    // Both network-state candidates are unmemoised factories, wired with the same dependencies,
    // and the callback version also takes the Context. ConnectivityFactory receives them as
    // providers, coreModule selects one, and the result is cached. Every caller and
    // NetworkStateReceiver then get that one instance.
    this.pollingNetworkStateProvider = PollingNetworkStateFactory.create(connectivityManagerProvider, eventSinkProvider, commandSchedulerProvider, requestListenerProvider, credentialsManagerProvider, handlerProvider, clockProvider, timestampInterceptorProvider, developerSettingsProvider, autouploadCheckDebouncerProvider);
    this.callbackNetworkStateProvider = CallbackNetworkStateFactory.create(connectivityManagerProvider, eventSinkProvider, commandSchedulerProvider, requestListenerProvider, credentialsManagerProvider, handlerProvider, contextProvider, clockProvider, timestampInterceptorProvider, developerSettingsProvider, autouploadCheckDebouncerProvider);
    this.networkStateProvider = DoubleCheck.provider(ConnectivityFactory.create(coreModule, pollingNetworkStateProvider, callbackNetworkStateProvider));
    // A new ReplicationTrigger on each get(), over the first ContentOperations. Only the cached
    // DiskDatabase reads it, so in practice one trigger exists.
    this.replicationTriggerProvider = () -> new ReplicationTrigger(contentOperationsProvider.get());
    this.set2Provider = DoubleCheck.provider(CoreModule_SqlObserversFactory.create());
    // coreModule.createContentSource builds the DiskDatabase from the main helper, the trigger,
    // DeveloperSettings and the SQL observers. Storage, FeedBlockDao and the offline notificator
    // share the result.
    this.diskDatabaseProvider = DoubleCheck.provider(() -> coreModule.createContentSource(sqlOpenHelperProvider.get(), replicationTriggerProvider.get(), developerSettingsProvider.get(), set2Provider.get()));
    // The download queue has its own database, bound through coreModule.bindSqlStore, with a
    // single DAO and a single DownloadQueueManager over it.
    this.downloadQueueDatabaseProvider = DoubleCheck.provider(() -> coreModule.bindSqlStore(new DownloadQueueDatabase(contextProvider.get())));
    this.downloadQueueDaoProvider = DoubleCheck.provider(() -> new DownloadQueueDao(downloadQueueDatabaseProvider.get()));
    this.downloadQueueManagerProvider = DoubleCheck.provider(() -> new DownloadQueueManager(downloadQueueDaoProvider.get()));
    // The Storage state callback comes from coreModule, built over the RequestListener and the
    // EventSink. Storage is its only consumer.
    this.stateListenerProvider = DoubleCheck.provider(() -> coreModule.provideStorageCallback(requestListenerProvider.get(), eventSinkProvider.get()));
    this.systemInfoProvider = SystemInfoFactory.create(coreModule);
    this.fileSystemProvider = DoubleCheck.provider(() -> storageListModule.provideFileSystem());
    // Three storage-list implementations that share the Context, SystemInfo and FileSystem, with
    // the newest one also taking StorageManager. storageListModule picks one from the providers,
    // and the chosen list is cached.
    this.kitkatStorageListProvider = () -> new KitkatStorageList(contextProvider.get(), systemInfoProvider.get(), fileSystemProvider.get());
    this.marshmallowStorageListProvider = () -> new MarshmallowStorageList(contextProvider.get(), systemInfoProvider.get(), fileSystemProvider.get());
    this.storageManagerProvider = DoubleCheck.provider(StorageManagerFactory.create(appModule, contextProvider));
    this.nougatStorageListProvider = () -> new NougatStorageList(contextProvider.get(), systemInfoProvider.get(), fileSystemProvider.get(), storageManagerProvider.get());
    this.storageListProvider = DoubleCheck.provider(() -> storageListModule.provideStorageList(kitkatStorageListProvider, marshmallowStorageListProvider, nougatStorageListProvider));
    // The single Storage, built from eleven shared dependencies. It is the root of the cache
    // directories, the player, the music playlist, file deletion, imports and the Glide module
    // injection, so building it early pulls in much of the graph.
    this.storageProvider = DoubleCheck.provider(() -> new Storage(contextProvider.get(), diskDatabaseProvider.get(), downloadQueueManagerProvider.get(), settingsManagerProvider.get(), credentialsManagerProvider.get(), stateListenerProvider.get(), requestListenerProvider.get(), storageListProvider.get(), diagnosticsProvider.get(), developerSettingsProvider.get(), analyticsAgentProvider.get()));
    this.appInfoProvider = DoubleCheck.provider(() -> new AppInfo(settingsManagerProvider.get(), contextProvider.get(), requestListenerProvider.get()));
    this.wifiManagerProvider = DoubleCheck.provider(WifiManagerFactory.create(appModule, contextProvider));
    // WifiLockManager is cached and combines the WifiManager, the selected NetworkState and the
    // EventRegistrar.
    this.wifiLockManagerProvider = DoubleCheck.provider(WifiLockManagerFactory.create(wifiManagerProvider, networkStateProvider, eventRegistrarProvider));
    this.feedBlockDaoProvider = DoubleCheck.provider(() -> new FeedBlockDao(sqlOpenHelperProvider.get(), preferenceStoreProvider.get(), diskDatabaseProvider.get()));
    // The single PinLockControllerImpl is handed to pinModule, and the cached result is the
    // PinLockController given to LoginActivity, the PIN fragment and EnterPinActivity.
    this.pinLockControllerImplProvider = DoubleCheck.provider(() -> new PinLockControllerImpl(developerSettingsProvider.get(), credentialsManagerProvider.get(), pinCodeHelperProvider.get()));
    this.pinLockControllerProvider = DoubleCheck.provider(() -> pinModule.providePinLockController(pinLockControllerImplProvider.get()));
    this.audioManagerProvider = DoubleCheck.provider(AudioManagerFactory.create(appModule, contextProvider));
    this.activityTrackerProvider = DoubleCheck.provider(CoreModule_UiFactory.create(coreModule));
    // Random is not memoised: each get() asks RandomFactory again. PromoManager, which is cached,
    // takes one when it is built.
    this.randomProvider = RandomFactory.create(coreModule);
    this.mediaStoreHelperProvider = DoubleCheck.provider(() -> new MediaStoreHelper(contextProvider.get(), contentResolverProvider.get()));
    this.musicPlaylistProvider = DoubleCheck.provider(() -> new MusicPlaylist(eventRegistrarProvider.get(), requestListenerProvider.get(), storageProvider.get()));
    this.looperProvider = DoubleCheck.provider(LooperFactory.create(coreModule));
    this.gridLayoutsProvider = DoubleCheck.provider(GridLayouts_Factory.create());
    // A new LegacyMigration on each get(), so every getLegacyMigration() call returns a separate
    // object.
    this.legacyMigrationProvider = () -> new LegacyMigration();
    this.screenSizeProvider = AppHelperFactory.create(appModule, contextProvider);
    this.telephonyManagerProvider = DoubleCheck.provider(TelephonyManagerFactory.create(appModule, contextProvider));
    // VideoResolutionPolicy is rebuilt on each get() from a freshly obtained ScreenSize, the
    // cached TelephonyManager and the selected NetworkState.
    this.videoResolutionPolicyProvider = () -> new VideoResolutionPolicy(screenSizeProvider.get(), telephonyManagerProvider.get(), networkStateProvider.get());
    this.cleanupPolicyProvider = DoubleCheck.provider(() -> new CleanupPolicy(clockProvider.get()));
    this.autouploadDeciderProvider = DoubleCheck.provider(() -> new AutouploadDecider(contextProvider.get(), diskServicesAnalyzerProvider.get()));
    // The single DiskWorker combines the main helper, plain settings, AutouploadDecider,
    // DiskServicesAnalyzer and TechEventsAgent. ProviderDelegatingAccessor and DiskContentProvider
    // receive its provider, not the worker itself.
    this.diskWorkerProvider = DoubleCheck.provider(() -> new DiskWorker(contextProvider.get(), sqlOpenHelperProvider.get(), plainSettingsProviderProvider.get(), autouploadDeciderProvider.get(), diskServicesAnalyzerProvider.get(), techEventsAgentProvider.get()));
    this.providerDelegatingAccessorProvider = DoubleCheck.provider(() -> new ProviderDelegatingAccessor(contentAuthorityProvider.get(), diskProviderProvider.get(), diskWorkerProvider));
    // The second ContentOperations is built here. It was referenced inside lambdas in initialize,
    // which is why those lambdas did not capture a null field.
    this.contentOperations2Provider = DoubleCheck.provider(ReplicationFactory.create(coreModule, providerDelegatingAccessorProvider));
    // One rx Scheduler. getRxScheduler() and getRxScheduler2() both return this same instance.
    this.schedulerProvider = DoubleCheck.provider(RxSchedulerFactory.create(coreModule));
    this.searchLibIdsProviderProvider = () -> new SearchLibIdsProvider(settingsManagerProvider.get());
    this.idsProviderProvider = DoubleCheck.provider(CoreModule_IdsProviderFactory.create(coreModule, searchLibIdsProviderProvider));
    this.promoManagerProvider = DoubleCheck.provider(() -> new PromoManager(sharedPreferencesProvider.get(), developerSettingsProvider.get(), analyticsAgentProvider.get(), settingsManagerProvider.get(), randomProvider.get(), idsProviderProvider.get(), contextProvider.get(), credentialsManagerProvider.get()));
    this.deeplinkProviderProvider = DoubleCheck.provider(DeeplinkProviderFactory.getInstance());
    // Not memoised: each get() asks coreModule for the OnCompleteCallback set again, so
    // getOnCompleteCallbacks() can return a new set on each call.
    this.set3Provider = () -> CoreModule_ObserversFactory.provideObservers(coreModule);
    this.deviceYearClassProvider = DoubleCheck.provider(() -> new DeviceYearClass(contextProvider.get()));
    // Not memoised: a new DeviceInfoReporter on each get(), over the cached DeviceYearClass and
    // StorageList.
    this.deviceInfoReporterProvider = DeviceInfoReporterFactory.create(deviceYearClassProvider, storageListProvider);
    this.fingerprintHelper2Provider = () -> new FingerprintHelper2(contextProvider.get());
    this.preferencesStorageProvider = DoubleCheck.provider(() -> new PreferencesStorage(sharedPreferencesProvider.get()));
    this.autouploadPrefsProvider = DoubleCheck.provider(() -> coreModule.bindSettingsAccessor(preferencesStorageProvider.get()));
    // Seven single providers and no collection providers. The set is not cached, so each
    // getAnalyticsReporters() call builds a new set and new reporters around the shared
    // dependencies. Several of those dependencies are assigned in initialize3, and the lambdas
    // read them only when the set is built.
    this.set4Provider = SetFactory.<AnalyticsReporter>builder(7, 0).addProvider(() -> AnalyticsFactory2.proxyProvideAnalytics(coreModule, DiskNotificationReporterFactory.newReporter(notificationManagerCompatProvider.get()))).addProvider(() -> CoreModule_AnalyticsFactory.provideAnalytics(coreModule, new PowerStateReporter(new PowerStatusReader(contextProvider.get(), powerManagerProvider.get())))).addProvider(() -> AnalyticsTrackerFactory2.provideAnalyticsTrackerFromInstance(coreModule, new GalleryShortcutReporter(galleryPinnedShortcutProvider.get()))).addProvider(() -> CoreModule_AnalyticsSinkFactory.provideAnalyticsSink(coreModule, new AccountsAnalyticsSender(accountManager2Provider.get(), credentialsManagerProvider.get()))).addProvider(() -> coreModule.bindDeviceInfo(deviceInfoReporterProvider.get())).addProvider(() -> coreModule.bindFingerprintAnalytics(fingerprintHelper2Provider.get())).addProvider(() -> coreModule.bindAutouploadAnalytics(autouploadPrefsProvider.get())).build();
    // Not memoised: each getBaseUrl() asks BaseUrlFactory again, using the cached
    // DeveloperSettings and RemoteEnv.
    this.baseUrlProvider = BaseUrlFactory.createFactory(developerSettingsProvider, remoteEnvProvider);
    this.fingerprintAuthManagerProvider = DoubleCheck.provider(FingerprintAuthManagerFactory.create(contextProvider));
    this.notesShortcutProvider = DoubleCheck.provider(() -> new NotesShortcut(contextProvider.get()));
    this.videoPrefsProvider = DoubleCheck.provider(() -> coreModule.bindSettingsReader(preferencesStorageProvider.get()));
    this.mediaMonitorImplProvider = () -> new MediaMonitorImpl(contextProvider.get());
    this.autoMonitorProvider = DoubleCheck.provider(() -> new AutoMonitor(requestListenerProvider.get(), jobSchedulingServiceProvider.get()));
    // Both media-monitor options are passed as providers. The plain impl is built anew per get(),
    // while AutoMonitor is cached. MonitoringFactory and coreModule pick one, and the result is
    // cached.
    this.mediaMonitorProvider = DoubleCheck.provider(MonitoringFactory.create(coreModule, mediaMonitorImplProvider, autoMonitorProvider));
    this.badgeDeviceSupportToggleProvider = PreferenceStoreFactory.create(contextProvider, sharedPreferencesProvider);
    // Badge settings combine plain settings with the device-support toggle, which is not memoised
    // and is built from the Context and preferences. The BadgeState and the BadgeShowStrategy
    // built on top of them are cached.
    this.badgeSettingsStorageProvider = DoubleCheck.provider(() -> new BadgeSettingsStorage(plainSettingsProviderProvider.get(), badgeDeviceSupportToggleProvider.get()));
    this.badgeStateProvider = DoubleCheck.provider(CoreModule_BadgeFactory.create(coreModule, badgeSettingsStorageProvider));
    this.badgeShowStrategyProvider = DoubleCheck.provider(() -> new BadgeShowStrategy(contextProvider.get(), storageListProvider.get(), techEventsAgentProvider.get(), badgeStateProvider.get(), fileSystemProvider.get()));
    // The cached result of coreModule.provideAppContext(), typed as Availability and returned by
    // getFingerprintFlag().
    this.availabilityProvider = DoubleCheck.provider(() -> coreModule.provideAppContext());
    this.fingerprintManagerProvider = FingerprintManagerFactory.create(appModule, contextProvider);
    this.resourceDisplayTrackerProvider = DoubleCheck.provider(() -> new ResourceDisplayTracker(contextProvider.get(), analyticsAgentProvider.get()));
    this.greenBLToggleProvider = DoubleCheck.provider(() -> FeatureToggleModule.provideGreenBlToggle(experimentsStorageProvider.get()));
  }

  /**
   * The third wiring pass. It covers Room helpers, Glide, gallery actions, storage permissions and
   * file deletion, hashing, settings stores, push registration, app data, offline progress, the
   * HTTP client pieces, downloads, imports, features, offline index and sync adapters, and audio
   * helpers.
   */
  private void initialize3() {
    // TransactionHelper and the feed and sync DAOs all come from the single RoomDiskDatabase
    // through DatabaseModule.
    this.transactionHelperProvider = DoubleCheck.provider(() -> DatabaseModule.provideDiskDatabaseProvider(roomDiskDatabaseProvider.get()));
    this.feedDaoProvider = DoubleCheck.provider(() -> DatabaseModule.provideFeedDao(roomDiskDatabaseProvider.get()));
    this.diskItemDaoProvider = DoubleCheck.provider(() -> DatabaseModule.provideSyncDao(roomDiskDatabaseProvider.get()));
    // A cached empty String set from EmptyStringSetFactory, exposed as getStringSet().
    this.set5Provider = DoubleCheck.provider(EmptyStringSetFactory.getInstance());
    // Not memoised here: each getGlide() calls GlideFactory.provideGlide with cacheModule and the
    // Context.
    this.glideProvider = () -> GlideFactory.provideGlide(cacheModule, contextProvider.get());
    // The action factories are built anew on each get(). The delete factory takes providers, so it
    // resolves analytics, the registrar and the RequestListener only when it needs them.
    this.deleteFilesActionFactoryProvider = () -> new DeleteFilesActionFactory(analyticsAgentProvider, eventRegistrarProvider, requestListenerProvider);
    this.mixedActionFactoryProvider = () -> coreModule.bindGalleryActions(deleteFilesActionFactoryProvider.get());
    this.activityItemsActionFactoryProvider = () -> GalleryActionFactory2.proxyProvideGalleryAction(coreModule, new ExportMultipickItemsActionFactory());
    this.listFirstActionFactoryProvider = () -> GalleryActionFactory3.provideActionFromInstance(coreModule, new SaveFilesToDeviceActionFactory(requestListenerProvider.get(), eventRegistrarProvider.get()));
    this.keyguardManagerProvider = DoubleCheck.provider(KeyguardManagerFactory.create(appModule, contextProvider));
    // Not memoised, unlike the other system services: every get() calls PowerManagerFactory again.
    this.powerManagerProvider = () -> PowerManagerFactory.providePowerManager(appModule, contextProvider.get());
    this.documentsTreeManagerProvider = DoubleCheck.provider(DocumentsTreeManagerFactory.create(contextProvider, contentResolverProvider, storageListProvider, sharedPreferencesProvider));
    // FileDeleteProcessorFactory captures storageProvider and documentsTreeManagerProvider by
    // reference, which is why it can only run once initialize2 and the line above have assigned
    // them.
    this.fileDeleteProcessorProvider = DoubleCheck.provider(FileDeleteProcessorFactory.create(contentResolverProvider, storageProvider, documentsTreeManagerProvider, mediaStoreHelperProvider, analyticsAgentProvider));
    this.loggingFileHasherProvider = DoubleCheck.provider(LoggingFileHasherFactory.create(analyticsAgentProvider));
    // The FileHasher is the cached result of HashCalculatorFactory over the single
    // LoggingFileHasher, so all hashing shares one hasher.
    this.fileHasherProvider = DoubleCheck.provider(HashCalculatorFactory.create(coreModule, loggingFileHasherProvider));
    // A new SecondaryStorageActionFactory is picked on each get(). PermissionFactory receives two
    // suppliers, and only the one it calls builds its permission factory; both candidates share
    // the same providers.
    this.secondaryStorageActionFactoryProvider = () -> PermissionFactory.providePermission(coreModule, () -> new DocumentTreeRootRequestSecondaryStoragePermissionFactory(documentsTreeManagerProvider, contentResolverProvider, storageManagerProvider, analyticsAgentProvider, techEventsAgentProvider), () -> new DialogRequestSecondaryStoragePermissionFactory(documentsTreeManagerProvider, contentResolverProvider, storageManagerProvider, analyticsAgentProvider, techEventsAgentProvider));
    this.exifDateExtractorProvider = () -> new ExifDateExtractor(diagnosticsProvider.get());
    this.exifTimeSourceProvider = () -> new ExifTimeSource(diagnosticsProvider.get(), analyticsAgentProvider.get(), exifDateExtractorProvider.get());
    // ExifDateExtractor and ExifTimeSource are rebuilt on each get(), but FileSizeProvider is
    // cached, so it keeps the single time source it got when first built.
    this.fileSizeProviderProvider = DoubleCheck.provider(UtilProviderFactory.create(coreModule, exifTimeSourceProvider));
    this.toggleStoreProvider = DoubleCheck.provider(ToggleStoreFactory.create(coreModule, preferencesStorageProvider));
    // YaphoneSettings is cached and combines the RequestListener, the Context, the
    // ContentResolver, the cached ToggleStore and CredentialsManager.
    this.yaphoneSettingsProvider = DoubleCheck.provider(() -> new YaphoneSettings(requestListenerProvider.get(), contextProvider.get(), contentResolverProvider.get(), toggleStoreProvider.get(), credentialsManagerProvider.get()));
    this.galleryComponentNamesProvider = DoubleCheck.provider(() -> new GalleryComponentNames(contextProvider.get()));
    this.galleryPinnedShortcutProvider = DoubleCheck.provider(() -> new GalleryPinnedShortcut(contextProvider.get()));
    this.pushRegistratorProvider = DoubleCheck.provider(PushRegistratorFactory.create(credentialsManagerProvider, notificationsProvider, requestListenerProvider, analyticsAgentProvider));
    // The cached result of coreModule.provideIp(), typed as KeyValueStore.
    this.keyValueStoreProvider = DoubleCheck.provider(() -> coreModule.provideIp());
    this.actionHelperProvider = DoubleCheck.provider(() -> new ActionHelper(contextProvider.get(), statsTrackerProvider.get()));
    this.notificationManagerCompatProvider = NotificationCompatFactory.create(appModule, contextProvider);
    this.valueListenerProvider = SingletonModuleFactory.create();
    this.localeProviderProvider = DoubleCheck.provider(() -> new LocaleProvider());
    // Not memoised at this level: ConfigHolderFactory builds the Labeled value from the single
    // LocaleProvider.
    this.labeledProvider = ConfigHolderFactory.create(localeProviderProvider);
    this.limitedVideoToggleProvider = DoubleCheck.provider(() -> FeatureToggleModule.provideLimitedVideoToggle(experimentsStorageProvider.get()));
    this.emptyCallbackProvider = () -> new EmptyCallback();
    this.databaseOpenerProvider = () -> new DatabaseOpener(sqlOpenHelperProvider.get());
    // EmptyCallback and DatabaseOpener are rebuilt on each get(). DataFactory receives both as
    // providers, and the resulting AppDataComponent is cached.
    this.appDataComponentProvider = DoubleCheck.provider(DataFactory.create(coreModule, emptyCallbackProvider, databaseOpenerProvider));
    this.separatedAutouploadToggleProvider = DoubleCheck.provider(() -> FeatureToggleModule.provideSeparatedAutouploadToggle(experimentsStorageProvider.get()));
    // A new notificator on each get(), built over a presenter that is itself unmemoised.
    // OfflineFactory receives this provider, and the OfflineProgressListener it returns is also
    // not cached.
    this.offlineStatusBarProgressNotificatorProvider = () -> new OfflineStatusBarProgressNotificator(contextProvider.get(), diskDatabaseProvider.get(), notificationPresenterProvider.get(), navigationIntentsProvider.get(), analyticsAgentProvider.get());
    this.offlineProgressListenerProvider = OfflineFactory.create(coreModule, offlineStatusBarProgressNotificatorProvider);
    // The user agent provider is rebuilt on each get() from AppInfo, Resources and PackageManager.
    // ClientSettings is cached and keeps whichever one it got first.
    this.diskUserAgentProviderProvider = () -> new DiskUserAgentProvider(appInfoProvider.get(), resourcesProvider.get(), packageManagerProvider.get());
    this.clientSettingsProvider = DoubleCheck.provider(DefaultPreviewUrlProvider.createFactory(diskUserAgentProviderProvider));
    this.mockInterceptorProvider = DoubleCheck.provider(PhotoUnlimFactory.create(coreModule, contextProvider));
    // Built once: the anti-block resolver from NetworkModule and the HTTP/2 toggle are combined in
    // an OverridingDns, then passed through DnsFactory. getHttpClient() returns this okhttp3.Dns,
    // not a client.
    this.dnsProvider = DoubleCheck.provider(() -> DnsFactory.provideDns(new OverridingDns(NetworkModule.provideAntiblockResolver(contextProvider.get(), developerSettingsProvider.get(), connectivityManagerProvider.get(), analyticsAgentProvider.get()), ExperimentSettingsFactory.provideHttp2Toggle(experimentsStorageProvider.get()))));
    this.requestLoggerProvider = DoubleCheck.provider(TrafficLoggerFactory.getInstance());
    // The WebDAV server settings are derived once from DeveloperSettings and RemoteEnv and then
    // cached.
    this.webdavServerProvider = DoubleCheck.provider(() -> NetworkModule.provideWebdavClient(developerSettingsProvider.get(), remoteEnvProvider.get()));
    this.diskApplicationProvider = DoubleCheck.provider(() -> coreModule.getApplication());
    // DownloadNotifier is rebuilt per get(), but DownloadState is cached, so the app shares a
    // single notifier held by that one DownloadState.
    this.downloadNotifierProvider = () -> new DownloadNotifier(clockProvider.get(), eventSinkProvider.get());
    this.downloadStateProvider = DoubleCheck.provider(() -> new DownloadState(downloadNotifierProvider.get()));
    // OfflineSyncScheduler is cached and schedules through the selected CommandScheduler.
    this.offlineSyncSchedulerProvider = DoubleCheck.provider(() -> new OfflineSyncScheduler(commandSchedulerProvider.get(), developerSettingsProvider.get()));
    this.contentUriReaderProvider = DoubleCheck.provider(ContentUriReaderFactory.create(contentResolverProvider));
    this.importStorageProvider = DoubleCheck.provider(ImportStorageFactory.create(storageProvider));
    this.upgradeTrackerProvider = () -> new UpgradeTracker(analyticsAgentProvider.get());
    this.upgradeFlagsProvider = DoubleCheck.provider(() -> new UpgradeFlags());
    // The feed-cover and gallery features and their controllers are new objects on each get(). The
    // controllers share the single RequestListener.
    this.feedCoverFeatureProvider = () -> new FeedCoverFeature(experimentsStorageProvider.get());
    this.feedCoverControllerProvider = () -> new FeedCoverController(requestListenerProvider.get());
    this.galleryFeatureProvider = () -> new GalleryFeature();
    this.galleryControllerProvider = () -> new GalleryController(requestListenerProvider.get());
    this.indexDatabaseHelperProvider = IndexDatabaseHelperFactory.create(contextProvider);
    // The index helper is not memoised, but OfflineDirsTable is cached, so in practice the helper
    // is built once through it.
    this.offlineDirsTableProvider = DoubleCheck.provider(FileIndexStorageFactory.create(indexDatabaseHelperProvider));
    // Both account strings are read once from Resources through coreModule and then cached.
    this.primaryAccountStringProvider = DoubleCheck.provider(ResourceStringFactory.create(coreModule, resourcesProvider));
    this.secondaryAccountStringProvider = DoubleCheck.provider(ResourceNameFactory.create(coreModule, resourcesProvider));
    // Both sync adapter factories are rebuilt on each get() and receive providers rather than
    // instances, so the Context, registrar, listener and credentials are resolved only when they
    // are used.
    this.offlineSyncAdapterFactoryProvider = () -> new OfflineSyncAdapterFactory(contextProvider, eventRegistrarProvider, requestListenerProvider, credentialsManagerProvider);
    this.photoSyncAdapterFactoryProvider = () -> new PhotoSyncAdapterFactory(contextProvider, eventRegistrarProvider, requestListenerProvider, credentialsManagerProvider);
    // These three are rebuilt on each get(). MusicService therefore receives its own
    // HeadsetReceiver and AudioFocusManager each time it is injected.
    this.providerEnabledCheckerProvider = () -> new ProviderEnabledChecker(contextProvider.get());
    this.headsetReceiverProvider = () -> new HeadsetReceiver(contextProvider.get());
    this.audioFocusManagerProvider = () -> new AudioFocusManager(contextProvider.get());
  }

  @Override
  public AnalyticsAgent getStatsReporter() {
    return analyticsAgentProvider.get();
  }

  @Override
  public Diagnostics getCommonUtils() {
    return diagnosticsProvider.get();
  }

  @Override
  public ViewAnalytics getAnalyticsTracker() {
    return viewAnalyticsProvider.get();
  }

  @Override
  public StatsRecorder getStatsRecorder() {
    return statsRecorderProvider.get();
  }

  @Override
  public StatsTracker getStatsStorage() {
    return statsTrackerProvider.get();
  }

  @Override
  public MediaStoreObserver provideProviderNode() {
    return mediaStoreObserverProvider.get();
  }

  @Override
  public MediaStoreReader provideProviderAccess() {
    return mediaStoreReaderProvider.get();
  }

  @Override
  public DatabaseObserver provideDatabaseLink() {
    return databaseObserverProvider.get();
  }

  /**
   * The gallery DAO provider is not memoised, so each call asks MediaHeaderDaoFactory again over
   * the same Room database.
   */
  @Override
  public GalleryDao provideDatabaseAccess() {
    return galleryDaoProvider.get();
  }

  @Override
  public MediaItemDao provideDatabaseIndex() {
    return mediaItemDaoProvider.get();
  }

  @Override
  public MediaDownloadDao provideDatabaseRecords() {
    return mediaDownloadDaoProvider.get();
  }

  @Override
  public GallerySource provideDataSource() {
    return gallerySourceProvider.get();
  }

  @Override
  public MediaChangeNotifier provideDatabaseCursor() {
    return mediaChangeNotifierProvider.get();
  }

  @Override
  public AlbumDatabase getAlbumsRepository() {
    return albumDatabaseProvider.get();
  }

  @Override
  public ReadonlyAlbumsToggle getSettings() {
    return readonlyAlbumsToggleProvider.get();
  }

  @Override
  public EventRegistrar getImportStorage() {
    return eventRegistrarProvider.get();
  }

  @Override
  public ContentResolver getContentResolver() {
    return contentResolverProvider.get();
  }

  @Override
  public DiskProvider getDiskProvider() {
    return diskProviderProvider.get();
  }

  /**
   * Not memoised: each call asks NotificationsFactory again, using the single FirebasePushEngine.
   */
  @Override
  public Notifications getNotificationHelper() {
    return notificationsProvider.get();
  }

  @Override
  public InstallationId getInstallationId() {
    return installationIdProvider.get();
  }

  @Override
  public TrashListProvider getTrashListProvider() {
    return trashListProviderProvider.get();
  }

  /**
   * Goes through the guarded wrapper, so the TrashListProvider is built before the repository is
   * handed out.
   */
  @Override
  public TrashRepository getTrashRepository() {
    return trashRepositoryProvider.get();
  }

  @Override
  public OperationsDatabase getOperationsDatabase() {
    return operationsDatabaseProvider.get();
  }

  @Override
  public OperationLists getOperationLists() {
    return operationListsProvider.get();
  }

  @Override
  public BackgroundActivityPresenter getBackgroundActivityPresenter() {
    return backgroundActivityPresenterProvider.get();
  }

  @Override
  public SortManager getUiGalleryState() {
    return sortManagerProvider.get();
  }

  /**
   * Despite the accessor name, this returns the TrashOperationFactory, obtained through the same
   * guarded wrapper as the repository.
   */
  @Override
  public TrashOperationFactory getOperationsIndex() {
    return trashOperationFactoryProvider.get();
  }

  @Override
  public DeveloperSettings getDeveloperSettings() {
    return developerSettingsProvider.get();
  }

  @Override
  public PreviewCacheStore getBitmapCache() {
    return previewCacheStoreProvider.get();
  }

  @Override
  public MomentsStore getMomentsStore() {
    return momentsStoreProvider.get();
  }

  @Override
  public SearchStorage getSearchService() {
    return searchStorageProvider.get();
  }

  @Override
  public RecentAutouploadDao getRecentAutouploadDao() {
    return recentAutouploadDaoProvider.get();
  }

  @Override
  public NetworkState getNetworkState() {
    return networkStateProvider.get();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return sharedPreferencesProvider.get();
  }

  @Override
  public AppInfo getAppInfo() {
    return appInfoProvider.get();
  }

  @Override
  public FileSystem getFileSystem() {
    return fileSystemProvider.get();
  }

  @Override
  public Storage getStorage() {
    return storageProvider.get();
  }

  @Override
  public TechEventsAgent getTechEventsAgent() {
    return techEventsAgentProvider.get();
  }

  @Override
  public DiskUploader getUploadQueue() {
    return diskUploaderProvider.get();
  }

  @Override
  public WifiLockManager getWifiLockManager() {
    return wifiLockManagerProvider.get();
  }

  @Override
  public FeedBlockDao getFeedBlockDao() {
    return feedBlockDaoProvider.get();
  }

  @Override
  public PinLockController getPinLockController() {
    return pinLockControllerProvider.get();
  }

  @Override
  public NotificationManager getNotificationManager() {
    return notificationManagerProvider.get();
  }

  @Override
  public AudioManager getAudioManager() {
    return audioManagerProvider.get();
  }

  @Override
  public ActivityTracker getActivityTracker() {
    return activityTrackerProvider.get();
  }

  @Override
  public CrashReporter getCrashReporter() {
    return crashReporterProvider.get();
  }

  /**
   * getSharedPreferences(), getFirstPreferences() and getSecondPreferences() all return the one
   * cached SharedPreferences instance.
   */
  @Override
  public SharedPreferences getFirstPreferences() {
    return sharedPreferencesProvider.get();
  }

  @Override
  public SharedPreferences getSecondPreferences() {
    return sharedPreferencesProvider.get();
  }

  @Override
  public Random getRandomGenerator() {
    return randomProvider.get();
  }

  /**
   * Returns the cached provider itself, so the caller controls when PlainSettingsProvider is
   * built. Every get() on it yields the same instance.
   */
  @Override
  public Provider<PlainSettingsProvider> getPlainSettingsProvider() {
    return plainSettingsProviderProvider;
  }

  @Override
  public MediaStoreHelper getMediaStoreHelper() {
    return mediaStoreHelperProvider.get();
  }

  @Override
  public StorageList getStorageList() {
    return storageListProvider.get();
  }

  @Override
  public MusicPlaylist getMusicPlaylist() {
    return musicPlaylistProvider.get();
  }

  @Override
  public GridLayouts getGridLayouts() {
    return gridLayoutsProvider.get();
  }

  /**
   * Each call binds a new mediator through coreModule, always around the same AccountManager2.
   */
  @Override
  public CredentialsManager.SystemAccountManagerMediator getAccountManagerMediator() {
    return systemAccountManagerMediatorProvider.get();
  }

  @Override
  public PreferenceStore getPreferenceStore() {
    return preferenceStoreProvider.get();
  }

  /**
   * Every call returns a new LegacyMigration.
   */
  @Override
  public LegacyMigration getLegacyMigration() {
    return legacyMigrationProvider.get();
  }

  /**
   * Every call builds a new policy, using a freshly obtained ScreenSize.
   */
  @Override
  public VideoResolutionPolicy getVideoResolutionPolicy() {
    return videoResolutionPolicyProvider.get();
  }

  @Override
  public Resources getResources() {
    return resourcesProvider.get();
  }

  @Override
  public DiskServicesScanner getDiskServicesScanner() {
    return diskServicesScannerProvider.get();
  }

  @Override
  public CleanupPolicy getCleanupPolicy() {
    return cleanupPolicyProvider.get();
  }

  /**
   * The replicator over AllAuthoritiesContentProvider, obtained through the DelegateFactory
   * placeholder set in initialize.
   */
  @Override
  public ContentOperations getContentOperations() {
    return contentOperationsProvider.get();
  }

  /**
   * The ProviderDelegatingAccessor-based replication binding, which is a different object from
   * getContentOperations().
   */
  @Override
  public ContentOperations getContentOperations2() {
    return contentOperations2Provider.get();
  }

  @Override
  public List<String> getAccountNames() {
    return listProvider.get();
  }

  @Override
  public DiskServicesAnalyzer getDiskServicesAnalyzer() {
    return diskServicesAnalyzerProvider.get();
  }

  @Override
  public AutouploadDecider getAutouploadDecider() {
    return autouploadDeciderProvider.get();
  }

  @Override
  public rx.Scheduler getRxScheduler() {
    return schedulerProvider.get();
  }

  /**
   * Returns the same Scheduler as getRxScheduler().
   */
  @Override
  public rx.Scheduler getRxScheduler2() {
    return schedulerProvider.get();
  }

  @Override
  public PromoManager getPromoManager() {
    return promoManagerProvider.get();
  }

  @Override
  public DeeplinkProvider getDeeplinkProvider() {
    return deeplinkProviderProvider.get();
  }

  @Override
  public PinCodeHelper getPinCodeHelper() {
    return pinCodeHelperProvider.get();
  }

  @Override
  public ConnectivityManager getConnectivityManager() {
    return connectivityManagerProvider.get();
  }

  @Override
  public Set<OnCompleteCallback> getOnCompleteCallbacks() {
    return set3Provider.get();
  }

  /**
   * Builds a new set of seven reporters on every call.
   */
  @Override
  public Set<AnalyticsReporter> getAnalyticsReporters() {
    return set4Provider.get();
  }

  @Override
  public AutoUploadLatencyReporter getSyncEventSource() {
    return autoUploadLatencyReporterProvider.get();
  }

  /**
   * Despite the accessor name, this returns the cached StrictModeController.
   */
  @Override
  public StrictModeController getNetworkMonitor() {
    return strictModeControllerProvider.get();
  }

  @Override
  public AccountManager2 getAccountManager() {
    return accountManager2Provider.get();
  }

  /**
   * Recomputed on every call from DeveloperSettings and RemoteEnv.
   */
  @Override
  public String getBaseUrl() {
    return baseUrlProvider.get();
  }

  @Override
  public FingerprintAuthManager getFingerprintAuthManager() {
    return fingerprintAuthManagerProvider.get();
  }

  /**
   * Every call returns a new FingerprintHelper2.
   */
  @Override
  public FingerprintHelper2 getFingerprintHelper() {
    return fingerprintHelper2Provider.get();
  }

  @Override
  public PlayerCallback getPlayerCallback() {
    return playerCallbackProvider.get();
  }

  @Override
  public NotesShortcut getNotesShortcut() {
    return notesShortcutProvider.get();
  }

  @Override
  public AutouploadPrefs getAutouploadPrefs() {
    return autouploadPrefsProvider.get();
  }

  @Override
  public VideoPrefs getVideoPrefs() {
    return videoPrefsProvider.get();
  }

  @Override
  public MediaMonitor getMediaMonitor() {
    return mediaMonitorProvider.get();
  }

  @Override
  public BadgeShowStrategy getBadgeShowStrategy() {
    return badgeShowStrategyProvider.get();
  }

  @Override
  public Availability getFingerprintFlag() {
    return availabilityProvider.get();
  }

  @Override
  public FingerprintManager getFingerprintManager() {
    return fingerprintManagerProvider.get();
  }

  @Override
  public ExperimentsStorage getExperiments() {
    return experimentsStorageProvider.get();
  }

  @Override
  public PhotostreamDirDisabledToggle getRandom() {
    return photostreamDirDisabledToggleProvider.get();
  }

  @Override
  public AutouploadCheckDebouncer getAutoUploadManager() {
    return autouploadCheckDebouncerProvider.get();
  }

  @Override
  public ResourceDisplayTracker getResourceDisplayTracker() {
    return resourceDisplayTrackerProvider.get();
  }

  @Override
  public BadgeState getBadgeState() {
    return badgeStateProvider.get();
  }

  @Override
  public GreenBLToggle getGreenBLToggle() {
    return greenBLToggleProvider.get();
  }

  @Override
  public RoomDiskDatabase getRoomDiskDatabase() {
    return roomDiskDatabaseProvider.get();
  }

  @Override
  public TransactionHelper getTransactionHelper() {
    return transactionHelperProvider.get();
  }

  @Override
  public androidx.room.InvalidationTracker getRoomHelper() {
    return invalidationTrackerProvider.get();
  }

  @Override
  public FeedDao getFeedDao() {
    return feedDaoProvider.get();
  }

  @Override
  public DiskItemDao getDiskItemDao() {
    return diskItemDaoProvider.get();
  }

  @Override
  public SqlOpenHelper getSqlExecutor() {
    return sqlOpenHelperProvider.get();
  }

  @Override
  public Set<String> getStringSet() {
    return set5Provider.get();
  }

  @Override
  public DeviceYearClass getDeviceYearClass() {
    return deviceYearClassProvider.get();
  }

  /**
   * Every call goes to GlideFactory.provideGlide again.
   */
  @Override
  public Glide getGlide() {
    return glideProvider.get();
  }

  /**
   * The three gallery action factories below are each rebuilt on every call.
   */
  @Override
  public MixedActionFactory getMixedActionFactory() {
    return mixedActionFactoryProvider.get();
  }

  @Override
  public ActivityItemsActionFactory getActivityItemsActionFactory() {
    return activityItemsActionFactoryProvider.get();
  }

  @Override
  public ListFirstActionFactory getListFirstActionFactory() {
    return listFirstActionFactoryProvider.get();
  }

  @Override
  public KeyguardManager getKeyguardManager() {
    return keyguardManagerProvider.get();
  }

  @Override
  public JobSchedulingService getJobSchedulingService() {
    return jobSchedulingServiceProvider.get();
  }

  /**
   * Every call asks PowerManagerFactory again.
   */
  @Override
  public PowerManager getPowerManager() {
    return powerManagerProvider.get();
  }

  /**
   * Despite the accessor name, this returns the cached TimestampInterceptor, the same one both
   * network-state implementations hold.
   */
  @Override
  public TimestampInterceptor getCsState() {
    return timestampInterceptorProvider.get();
  }

  @Override
  public DocumentsTreeManager getDocumentsTreeManager() {
    return documentsTreeManagerProvider.get();
  }

  @Override
  public FileDeleteProcessor getFileDeleteProcessor() {
    return fileDeleteProcessorProvider.get();
  }

  @Override
  public FileHasher getFileHasher() {
    return fileHasherProvider.get();
  }

  /**
   * Every call lets PermissionFactory choose again between the two permission factories.
   */
  @Override
  public SecondaryStorageActionFactory getSecondaryStorageActionFactory() {
    return secondaryStorageActionFactoryProvider.get();
  }

  @Override
  public FileSizeProvider getFileSizeProvider() {
    return fileSizeProviderProvider.get();
  }

  @Override
  public ToggleStore getToggleStore() {
    return toggleStoreProvider.get();
  }

  @Override
  public YaphoneSettings getYaphoneSettings() {
    return yaphoneSettingsProvider.get();
  }

  @Override
  public GalleryComponentNames getGalleryComponentNames() {
    return galleryComponentNamesProvider.get();
  }

  @Override
  public GalleryPinnedShortcut getGalleryPinnedShortcut() {
    return galleryPinnedShortcutProvider.get();
  }

  @Override
  public PushRegistrator getPushRegistrator() {
    return pushRegistratorProvider.get();
  }

  /**
   * Despite the accessor name, this returns the cached StopTasksSchedulingToggle.
   */
  @Override
  public StopTasksSchedulingToggle getSyncService() {
    return stopTasksSchedulingToggleProvider.get();
  }

  @Override
  public KeyValueStore getKeyValueStore() {
    return keyValueStoreProvider.get();
  }

  @Override
  public ActionHelper getActionHelper() {
    return actionHelperProvider.get();
  }

  @Override
  public androidx.core.app.NotificationManagerCompat getNotificationCompat() {
    return notificationManagerCompatProvider.get();
  }

  @Override
  public ValueListener getValueListener() {
    return valueListenerProvider.get();
  }

  @Override
  public Labeled getLabeled() {
    return labeledProvider.get();
  }

  @Override
  public LimitedVideoToggle getLimitedVideoToggle() {
    return limitedVideoToggleProvider.get();
  }

  @Override
  public AppDataComponent getAppDataComponent() {
    return appDataComponentProvider.get();
  }

  @Override
  public SeparatedAutouploadToggle getSeparatedAutouploadToggle() {
    return separatedAutouploadToggleProvider.get();
  }

  @Override
  public DownloadQueueManager getDownloadQueueManager() {
    return downloadQueueManagerProvider.get();
  }

  @Override
  public DownloadQueueDao getDownloadQueueDao() {
    return downloadQueueDaoProvider.get();
  }

  /**
   * The cached Integer is unboxed here, so a null from coreModule.getVersionCode() would throw
   * NullPointerException at this line.
   */
  @Override
  public int getVersionCode() {
    return versionCodeProvider.get();
  }

  /**
   * Not memoised: each call asks OfflineFactory again, which builds a new notificator.
   */
  @Override
  public OfflineProgressListener getOfflineProgressListener() {
    return offlineProgressListenerProvider.get();
  }

  @Override
  public DiskDatabase getDiskDatabase() {
    return diskDatabaseProvider.get();
  }

  @Override
  public ClientSettings getClientSettings() {
    return clientSettingsProvider.get();
  }

  @Override
  public MockInterceptor getMockInterceptor() {
    return mockInterceptorProvider.get();
  }

  /**
   * Returns the cached okhttp3.Dns built from OverridingDns, not an HTTP client.
   */
  @Override
  public okhttp3.Dns getHttpClient() {
    return dnsProvider.get();
  }

  @Override
  public RequestLogger getRemoteLogger() {
    return requestLoggerProvider.get();
  }

  @Override
  public WebdavClient.WebdavServer getWebdavServer() {
    return webdavServerProvider.get();
  }

  @Override
  public CredentialsManager getCredentialsManager() {
    return credentialsManagerProvider.get();
  }

  /**
   * Each call goes back to ContextFactory, because contextProvider is not memoised.
   */
  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public PackageManager getPackageManager() {
    return packageManagerProvider.get();
  }

  @Override
  public DiskApplication getApplication() {
    return diskApplicationProvider.get();
  }

  @Override
  public EventSink getEventSink() {
    return eventSinkProvider.get();
  }

  @Override
  public SettingsManager getSettingsManager() {
    return settingsManagerProvider.get();
  }

  /**
   * The single RequestListener chosen by coreModule.selectSyncService, reached through the
   * DelegateFactory placeholder.
   */
  @Override
  public RequestListener getSyncServiceLauncher() {
    return requestListenerProvider.get();
  }

  @Override
  public CommandScheduler getCommandScheduler() {
    return commandSchedulerProvider.get();
  }

  @Override
  public Clock getClock() {
    return clockProvider.get();
  }

  @Override
  public DownloadState getDownloadState() {
    return downloadStateProvider.get();
  }

  @Override
  public OfflineSyncScheduler getOfflineManager() {
    return offlineSyncSchedulerProvider.get();
  }

  @Override
  public ContentUriReader getContentUriReader() {
    return contentUriReaderProvider.get();
  }

  @Override
  public ImportStorage getImportStorageService() {
    return importStorageProvider.get();
  }

  /**
   * UpgradeTracker is rebuilt on every call, while the UpgradeFlags below is cached.
   */
  @Override
  public UpgradeTracker getUpgradeTracker() {
    return upgradeTrackerProvider.get();
  }

  @Override
  public UpgradeFlags getUpgradeFlags() {
    return upgradeFlagsProvider.get();
  }

  @Override
  public FeedCoverFeature getFeedCoverFeature() {
    return feedCoverFeatureProvider.get();
  }

  @Override
  public FeedCoverController getFeedCoverController() {
    return feedCoverControllerProvider.get();
  }

  @Override
  public GalleryFeature getGalleryFeature() {
    return galleryFeatureProvider.get();
  }

  @Override
  public GalleryController getGalleryController() {
    return galleryControllerProvider.get();
  }

  @Override
  public OfflineDirsTable getOfflineDirsTable() {
    return offlineDirsTableProvider.get();
  }

  @Override
  public String getPrimaryAccountString() {
    return primaryAccountStringProvider.get();
  }

  @Override
  public String getSecondaryAccountString() {
    return secondaryAccountStringProvider.get();
  }

  /**
   * Both sync adapter factories are rebuilt on every call.
   */
  @Override
  public OfflineSyncAdapterFactory getSyncAdapterFactory() {
    return offlineSyncAdapterFactoryProvider.get();
  }

  @Override
  public PhotoSyncAdapterFactory photoSyncAdapterFactory() {
    return photoSyncAdapterFactoryProvider.get();
  }

  @Override
  public void inject(PowerConnectionReceiver receiver) {
    // The fields are assigned directly, not through an injector: the shared RequestListener
    // becomes the command starter, then StatsInjector sets the AnalyticsAgent.
    receiver.commandStarter = requestListenerProvider.get();
    StatsInjector.injectStats(receiver, analyticsAgentProvider.get());
  }

  @Override
  public void inject(GalleryShortcutPinnedBroadcastReceiver receiver) {
    // Receives the photo-icon postponer, the same singleton that getSettingsValueK() returns,
    // along with the EventSink and analytics.
    receiver.eventSender = eventSinkProvider.get();
    receiver.postponer = photoIconPostponerProvider.get();
    StatsInjector.injectStats(receiver, analyticsAgentProvider.get());
  }

  @Override
  public void inject(NotesShortcutPinnedBroadcastReceiver receiver) {
    // Receives the notes-icon postponer, the same singleton that getSettingsValueL() returns.
    receiver.postponer = notesIconPostponerProvider.get();
    receiver.eventSender = eventSinkProvider.get();
    StatsInjector.injectStats(receiver, analyticsAgentProvider.get());
  }

  @Override
  public void inject(DiskGlideModule module) {
    // Calls storageProvider.get() (below), so injecting the Glide module builds Storage if nothing
    // has built it yet, along with its dependencies. The disk cache factory is the same
    // BitmapCache that getBitmapCacheStore() returns.
    DiskGlideModuleInjector.injectDiskCacheFactory(module, bitmapCacheProvider.get());
    DiskGlideModuleInjector.injectStorage(module, storageProvider.get());
  }

  @Override
  public void inject(MusicService service) {
    // HeadsetReceiver and AudioFocusManager are new for each injection, while the player
    // controller, playlist, navigation intents and analytics are shared. The notification
    // presenter is built anew, because its provider is not memoised.
    MusicServiceInjector.injectHeadsetReceiver(service, headsetReceiverProvider.get());
    MusicServiceInjector.injectMediaSession(service, audioFocusManagerProvider.get());
    MusicServiceInjector.injectPlayerController(service, playerControllerProvider.get());
    MusicServiceInjector.injectPlaylistManager(service, musicPlaylistProvider.get());
    MusicServiceInjector.injectNavigationIntents(service, navigationIntentsProvider.get());
    MusicServiceInjector.injectNotificationsManager(service, notificationPresenterProvider.get());
    MusicServiceInjector.injectStatsEventBuilder(service, analyticsAgentProvider.get());
  }

  @Override
  public void inject(NetworkStateReceiver receiver) {
    // Receives the single selected NetworkState, plus analytics.
    NetworkStateReceiverInjector.injectConnectivity(receiver, networkStateProvider.get());
    StatsInjector.injectStats(receiver, analyticsAgentProvider.get());
  }

  @Override
  public void inject(DiskContentProvider provider) {
    // Hands over diskWorkerProvider itself, so the content provider can be injected without
    // building DiskWorker and its dependencies; the worker is created on the provider's first
    // get().
    DiskContentProviderInjector.injectWorker(provider, diskWorkerProvider);
  }

  @Override
  public void inject(DiskJobService service) {
    // Gets a DoubleCheck.lazy over the JobSchedulerController, so the controller is built only
    // when the service first uses it. The JobCommandScheduler injected below is a new instance,
    // separate from any one held inside the cached CommandScheduler.
    DiskJobServiceInjector.injectHandler(service, DoubleCheck.lazy(jobSchedulerControllerProvider));
    DiskJobServiceInjector.injectConstraints(service, stopTasksSchedulingToggleProvider.get());
    DiskJobServiceInjector.injectCommandRequestBundler(service, commandRequestBundlerProvider.get());
    DiskJobServiceInjector.injectConfigStore(service, jobCommandSchedulerProvider.get());
    DiskJobServiceInjector.injectRequestStore(service, taskStoreProvider.get());
    DiskJobServiceInjector.injectJobStore(service, jobStoreProvider.get());
    DiskJobServiceInjector.injectDispatcher(service, bundleAdapterProvider.get());
    DiskJobServiceInjector.injectJobDispatcher(service, commandExecutorProvider.get());
    DiskJobServiceInjector.injectListener(service, requestListenerProvider.get());
    DiskJobServiceInjector.injectStats(service, analyticsAgentProvider.get());
    DiskJobServiceInjector.injectErrorReporter(service, diagnosticsProvider.get());
  }

  @Override
  public void inject(DiskService service) {
    DiskServiceInjector.injectBus(service, eventSinkProvider.get());
    // Gets the selected CommandScheduler singleton, and a new ProviderEnabledChecker for each
    // injection.
    DiskServiceInjector.injectDelegate(service, commandSchedulerProvider.get());
    DiskServiceInjector.injectCallback(service, requestListenerProvider.get());
    DiskServiceInjector.injectRepo(service, providerEnabledCheckerProvider.get());
  }

  @Override
  public void inject(LoginActivity activity) {
    // Receives shared account, credential, strict-mode, deeplink, event, PIN, RequestListener,
    // analytics and activity-tracker instances. The strict-mode controller is injected through
    // injectSettingsStore.
    LoginActivityInjector.injectAuthHelper(activity, accountManager2Provider.get());
    LoginActivityInjector.injectCredentialsManager(activity, credentialsManagerProvider.get());
    LoginActivityInjector.injectSettingsStore(activity, strictModeControllerProvider.get());
    LoginActivityInjector.injectNavigator(activity, deeplinkProviderProvider.get());
    LoginActivityInjector.injectTracker(activity, eventRegistrarProvider.get());
    LoginActivityInjector.injectPinController(activity, pinCodeHelperProvider.get());
    LoginActivityInjector.injectPinLockManager(activity, pinLockControllerProvider.get());
    LoginActivityInjector.injectServiceConnector(activity, requestListenerProvider.get());
    LoginActivityInjector.injectAnalyticsAgent(activity, analyticsAgentProvider.get());
    LoginActivityInjector.injectActivityTracker(activity, activityTrackerProvider.get());
  }

  @Override
  public void inject(LoginAccountsChangedReceiver loginAccountsChangedReceiver) {
    // The accounts-changed receiver gets the single RequestListener and then analytics through
    // StatsInjector.
    LoginAccountsChangedReceiverInjector.injectService(loginAccountsChangedReceiver, requestListenerProvider.get());
    StatsInjector.injectStats(loginAccountsChangedReceiver, analyticsAgentProvider.get());
  }

  @Override
  public void inject(PushTappedActivity tappedActivity) {
    PushTappedActivityInjector.injectStats(tappedActivity, analyticsAgentProvider.get());
  }

  @Override
  public void inject(CopyDiskDatabaseAction copyDiskDatabaseAction) {
    // The EventRegistrar is injected through injectStorageDir, and the RequestListener as the
    // service.
    CopyDiskDatabaseActionMembersInjector.injectStorageDir(copyDiskDatabaseAction, eventRegistrarProvider.get());
    CopyDiskDatabaseActionMembersInjector.injectService(copyDiskDatabaseAction, requestListenerProvider.get());
  }

  @Override
  public void inject(MediaReceiver mediaReceiver) {
    MediaReceiverInjector.injectStatsEventBuilder(mediaReceiver, analyticsAgentProvider.get());
  }

  @Override
  public void inject(NotificationInteractionReceiver receiver) {
    // Receives the single RequestListener and the AnalyticsAgent through its members injector, and
    // through StatsInjector as well.
    NotificationInteractionReceiver_MembersInjector.injectService(receiver, requestListenerProvider.get());
    NotificationInteractionReceiver_MembersInjector.injectStats(receiver, analyticsAgentProvider.get());
    StatsInjector.injectStats(receiver, analyticsAgentProvider.get());
  }

  @Override
  public void inject(AddOrChangePinFragment addOrChangePinFragment) {
    // The fragment and EnterPinActivity (below) share the single PinLockController. The fragment
    // also gets the cached PinCodeHelper.
    AddOrChangePinFragmentInjector.injectPinManager(addOrChangePinFragment, pinCodeHelperProvider.get());
    AddOrChangePinFragmentInjector.injectPinSession(addOrChangePinFragment, pinLockControllerProvider.get());
    AddOrChangePinFragmentInjector.injectStatsTracker(addOrChangePinFragment, analyticsAgentProvider.get());
  }

  @Override
  public void inject(EnterPinActivity enterPinActivity) {
    EnterPinActivityInjector.injectPinSession(enterPinActivity, pinLockControllerProvider.get());
    // Besides the PIN session, the activity gets its analytics and lifecycle tracker through
    // BaseActivityInjector.
    BaseActivityInjector.setStatsTracker(enterPinActivity, analyticsAgentProvider.get());
    BaseActivityInjector.setLifecycleTracker(enterPinActivity, activityTrackerProvider.get());
  }

  /**
   * Collects the five modules the component needs. Each setter rejects null right away via
   * Preconditions.checkNotNull, and build() checks that every module has been set.
   */
  public static final class Builder {
    private SyncModule syncModule;
    private StatsModule statsModule;
    private CoreModule coreModule;
    private AppModule appModule;
    private PassportModule passportModule;

    private Builder() {
    }

    /**
     * Setting a module twice keeps the last one; a null argument throws NullPointerException and
     * leaves the earlier value in place.
     */
    public Builder syncModule(SyncModule syncModule) {
      this.syncModule = Preconditions.checkNotNull(syncModule);
      return this;
    }

    public Builder statsModule(StatsModule statsModule) {
      this.statsModule = Preconditions.checkNotNull(statsModule);
      return this;
    }

    public Builder coreModule(CoreModule coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder passportModule(PassportModule passportModule) {
      this.passportModule = Preconditions.checkNotNull(passportModule);
      return this;
    }

    /**
     * The checks run in a fixed order: sync, stats, core, app, passport. Example: if only
     * coreModule is missing, the sync and stats checks pass and the core check throws
     * IllegalStateException, naming CoreModule's canonical class name followed by "must be set".
     * No component is constructed unless all five checks pass.
     */
    public DiskAppComponent build() {
      if (syncModule == null) {
        throw new IllegalStateException(SyncModule.class.getCanonicalName() + " must be set");
      }
      if (statsModule == null) {
        throw new IllegalStateException(StatsModule.class.getCanonicalName() + " must be set");
      }
      if (coreModule == null) {
        throw new IllegalStateException(CoreModule.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (passportModule == null) {
        throw new IllegalStateException(PassportModule.class.getCanonicalName() + " must be set");
      }
      return new DiskAppComponent(this);
    }
  }
}
