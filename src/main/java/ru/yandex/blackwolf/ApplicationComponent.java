package ru.yandex.blackwolf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.common.collect.ImmutableMap;
import com.yandex.disk.syns.LegacyMigration;

import dagger.internal.Preconditions;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import ru.yandex.account.AccountManager2;
import ru.yandex.blackwolf.analytics.AnalyticsReporter;
import ru.yandex.blackwolf.analytics.OfflineFilesReporter;
import ru.yandex.blackwolf.analytics.OpenOfflineAnalyticsCommandRequest;
import ru.yandex.blackwolf.analytics.SendStartAnalyticsCommandRequest;
import ru.yandex.blackwolf.analytics.SendStartAnalyticsHandlerFactory;
import ru.yandex.blackwolf.app.DiskServicesScanner;
import ru.yandex.blackwolf.commands.CaptureReleaseAroundVersionCommandRequest;
import ru.yandex.blackwolf.commands.PackageManagerSettingsFactory;
import ru.yandex.blackwolf.commonactions.ChangeAccountCommandRequest;
import ru.yandex.blackwolf.commonactions.ChangeAccountCommand_Factory;
import ru.yandex.blackwolf.commonactions.CheckAccountCommandRequest;
import ru.yandex.blackwolf.commonactions.CheckAccountCommand_Factory;
import ru.yandex.blackwolf.commonactions.CheckFilesUriCommandRequest;
import ru.yandex.blackwolf.commonactions.CheckFilesUriCommand_Factory;
import ru.yandex.blackwolf.commonactions.ExportCachedFilesCommandFactory;
import ru.yandex.blackwolf.commonactions.ExportCachedFilesCommandRequest;
import ru.yandex.blackwolf.commonactions.PrepareToDownloadCommandFactory;
import ru.yandex.blackwolf.commonactions.PrepareToDownloadCommandRequest;
import ru.yandex.blackwolf.download.CleanupDownloadsCommandHandlerFactory;
import ru.yandex.blackwolf.download.CleanupDownloadsCommandRequest;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.imports.ContentUriReader;
import ru.yandex.blackwolf.imports.ImportCommandFactory;
import ru.yandex.blackwolf.imports.ImportCommandRequest;
import ru.yandex.blackwolf.imports.ImportStorage;
import ru.yandex.blackwolf.callbacks.OnCompleteCallback;
import ru.yandex.blackwolf.notifications.PushRegistrator;
import ru.yandex.blackwolf.offline.MarkOfflineCommandHandlerFactory;
import ru.yandex.blackwolf.offline.MarkOfflineCommandRequest;
import ru.yandex.blackwolf.offline.OfflineDirsTable;
import ru.yandex.blackwolf.offline.OfflineProgressListener;
import ru.yandex.blackwolf.pin.InvalidatePinCodeCommandExecutorFactory;
import ru.yandex.blackwolf.pin.InvalidatePinCodeCommandRequest;
import ru.yandex.blackwolf.pin.PinCodeHelper;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskProvider;
import ru.yandex.blackwolf.replication.FirstStartSettingsSyncFactory;
import ru.yandex.blackwolf.replication.ContentOperations;
import ru.yandex.blackwolf.replication.SyncDataOnFirstStartCommandRequest;
import ru.yandex.blackwolf.service.CommandRegistry;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.RemoveDownloadTaskCommandRequest;
import ru.yandex.blackwolf.service.RemoveDownloadTaskHandlerFactory;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.service.SchedulerSource;
import ru.yandex.blackwolf.service.ServiceConfig;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.prefs.VideoPrefs;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.yaphone.YaphoneSettings;

/**
 * Dagger-style subcomponent that builds one command factory per request type and exposes them as a
 * registry. Every dependency is read from the parent AppComponent through a small Provider
 * adapter, so nothing is resolved until a factory asks for it.
 */
public final class ApplicationComponent implements CommandComponent {
  private FirstStartSettingsSyncFactory firstStartSettingsSyncFactory;

  private AccountSynchronizerProvider accountSynchronizerProvider;

  private PrimaryAccountStringProvider primaryAccountStringProvider;

  private SecondaryAccountStringProvider secondaryAccountStringProvider;

  private CheckAccountCommand_Factory checkAccountCommandFactory;

  private DeveloperSettingsProvider developerSettingsProvider;

  private PrepareForTestingCommandHandlerFactory prepareForTestingCommandFactory;

  private AnalyticsReportersProvider analyticsReportersProvider;

  private SendStartAnalyticsHandlerFactory sendStartAnalyticsHandlerFactory;

  private CopyDiskDatabaseCommand_Factory copyDiskDatabaseCommandFactory;

  private PrepareToDownloadCommandFactory prepareToDownloadCommandFactory;

  private CheckFilesUriCommand_Factory checkFilesUriCommandFactory;

  private AccountManagerProvider accountManagerProvider;

  private YaphoneSettingsProvider yaphoneSettingsProvider;

  private VideoPrefsProvider videoPrefsProvider;

  private TryAutoLoginCommandFactory tryAutoLoginCommandFactory;

  private PackageManagerProvider packageManagerProvider;

  private ApplicationSettingsProvider applicationSettingsProvider;

  private PackageManagerSettingsFactory packageManagerSettingsFactory;

  private PinCodeHelperProvider pinCodeHelperProvider;

  private InvalidatePinCodeCommandExecutorFactory invalidatePinCodeCommandExecutorFactory;

  private OfflineAnalyticsHelperProvider offlineAnalyticsHelperProvider;

  private Provider<OfflineFilesReporter> openOfflineAnalyticsCommandFactory;

  private CommandStarterProvider commandStarterProvider;

  private NetworkConnectionListenersProvider networkConnectionListenersProvider;

  private OnNetworkConnectedHandlerFactory onNetworkConnectedCommandFactory;

  private DiskDatabaseProvider diskDatabaseProvider;

  private NotificationPresenterProvider notificationPresenterProvider;

  private StorageProvider storageProvider;

  private OfflineDirsTableProvider offlineDirsTableProvider;

  private DownloadQueueManagerProvider downloadQueueManagerProvider;

  private OfflineProgressListenerProvider offlineProgressListenerProvider;

  private EventSinkProvider eventSinkProvider;

  private ReplicationManagerProvider replicationManagerProvider;

  private StatsAgentProvider statsAgentProvider;

  private MarkOfflineCommandHandlerFactory markOfflineCommandFactory;

  private ContextProvider contextProvider;

  private RemoveDownloadTaskHandlerFactory removeDownloadTaskHandlerFactory;

  private CredentialsManagerProvider credentialsManagerProvider;

  private ChangeAccountCommand_Factory changeAccountCommandFactory;

  private CleanupDownloadsCommandHandlerFactory cleanupDownloadsCommandHandlerFactory;

  private ExportCachedFilesCommandFactory exportCachedFilesCommandFactory;

  private ContentUriReaderProvider contentUriReaderProvider;

  private ImportStorageProvider importStorageProvider;

  private ImportCommandFactory importCommandFactory;

  private SharedPreferencesProvider sharedPreferencesProvider;

  private DiskSettingsDatabaseProvider diskSettingsDatabaseProvider;

  private DiskServicesScannerProvider diskServicesScannerProvider;

  private StringListProvider stringListProvider;

  /**
   * Only reachable through ApplicationComponentBuilder.build(), which has already rejected a
   * missing AppComponent, so initialize can dereference builder.appComponent freely.
   */
  private ApplicationComponent(ApplicationComponentBuilder builder) {
    initialize(builder);
  }

  public static ApplicationComponentBuilder builder() {
    return new ApplicationComponentBuilder();
  }

  /**
   * Order matters: each provider field must be assigned before any factory that takes it is
   * created, because the factories capture the provider references passed in here. Moving a create
   * call above the line that assigns one of its providers would hand it a null.
   */
  private void initialize(final ApplicationComponentBuilder builder) {
    // The command starter provider is shared by several factories below (network, offline, import,
    // account check, auto-login), so it is created first.
    this.commandStarterProvider = new CommandStarterProvider(builder.appComponent);
    this.networkConnectionListenersProvider = new NetworkConnectionListenersProvider(builder.appComponent);

    this.onNetworkConnectedCommandFactory = 
     OnNetworkConnectedHandlerFactory.createFactory(
      commandStarterProvider, 
      networkConnectionListenersProvider);

    this.diskDatabaseProvider = new DiskDatabaseProvider(builder.appComponent);
    this.notificationPresenterProvider = new NotificationPresenterProvider(builder.appComponent);
    this.storageProvider = new StorageProvider(builder.appComponent);
    this.offlineDirsTableProvider = new OfflineDirsTableProvider(builder.appComponent);
    this.downloadQueueManagerProvider = new DownloadQueueManagerProvider(builder.appComponent);
    this.offlineProgressListenerProvider = new OfflineProgressListenerProvider(builder.appComponent);
    this.eventSinkProvider = new EventSinkProvider(builder.appComponent);
    this.replicationManagerProvider = new ReplicationManagerProvider(builder.appComponent);
    this.statsAgentProvider = new StatsAgentProvider(builder.appComponent);

    // Takes ten providers in a fixed positional order; the order must match the parameter list of
    // MarkOfflineCommandHandlerFactory.create, since several share no type that would make a swap fail to
    // compile.
    this.markOfflineCommandFactory = 
     MarkOfflineCommandHandlerFactory.create(
      diskDatabaseProvider, 
      notificationPresenterProvider, 
      storageProvider, 
      offlineDirsTableProvider, 
      downloadQueueManagerProvider, 
      offlineProgressListenerProvider, 
      commandStarterProvider, 
      eventSinkProvider, 
      replicationManagerProvider, 
      statsAgentProvider);

    this.contextProvider = new ContextProvider(builder.appComponent);

    this.removeDownloadTaskHandlerFactory = 
     RemoveDownloadTaskHandlerFactory.create(contextProvider);

    // Shared by the change-account, check-account and auto-login factories, so all three see the
    // same credentials source.
    this.credentialsManagerProvider = new CredentialsManagerProvider(builder.appComponent);

    this.changeAccountCommandFactory = 
     ChangeAccountCommand_Factory.create(credentialsManagerProvider);

    this.cleanupDownloadsCommandHandlerFactory = 
     CleanupDownloadsCommandHandlerFactory.create(downloadQueueManagerProvider);

    this.exportCachedFilesCommandFactory = 
     ExportCachedFilesCommandFactory.create(
      storageProvider, 
      eventSinkProvider, 
      contextProvider);

    this.contentUriReaderProvider = new ContentUriReaderProvider(builder.appComponent);
    this.importStorageProvider = new ImportStorageProvider(builder.appComponent);

    this.importCommandFactory = 
     ImportCommandFactory.create(
      contextProvider, 
      eventSinkProvider, 
      importStorageProvider, 
      contentUriReaderProvider, 
      commandStarterProvider);

    this.sharedPreferencesProvider = new SharedPreferencesProvider(builder.appComponent);
    this.diskSettingsDatabaseProvider = new DiskSettingsDatabaseProvider(builder.appComponent);
    this.diskServicesScannerProvider = new DiskServicesScannerProvider(builder.appComponent);
    this.stringListProvider = new StringListProvider(builder.appComponent);

    // contextProvider was assigned earlier, before the remove-download factory, and is reused here
    // rather than created again.
    this.firstStartSettingsSyncFactory = 
     FirstStartSettingsSyncFactory.newFactory(
      sharedPreferencesProvider, 
      diskSettingsDatabaseProvider, 
      diskServicesScannerProvider, 
      replicationManagerProvider, 
      stringListProvider, 
      contextProvider);

    this.accountSynchronizerProvider = new AccountSynchronizerProvider(builder.appComponent);
    this.primaryAccountStringProvider = new PrimaryAccountStringProvider(builder.appComponent);
    this.secondaryAccountStringProvider = new SecondaryAccountStringProvider(builder.appComponent);

    // The primary and secondary account providers both yield String, so swapping these two
    // arguments would still compile but pass the wrong values.
    this.checkAccountCommandFactory = 
     CheckAccountCommand_Factory.create(
      credentialsManagerProvider, 
      accountSynchronizerProvider, 
      primaryAccountStringProvider, 
      secondaryAccountStringProvider, 
      commandStarterProvider);

    this.developerSettingsProvider = new DeveloperSettingsProvider(builder.appComponent);

    this.prepareForTestingCommandFactory = 
     PrepareForTestingCommandHandlerFactory.createFactory(developerSettingsProvider);

    this.analyticsReportersProvider = new AnalyticsReportersProvider(builder.appComponent);

    this.sendStartAnalyticsHandlerFactory = 
     SendStartAnalyticsHandlerFactory.create(
      statsAgentProvider, 
      analyticsReportersProvider);

    this.copyDiskDatabaseCommandFactory = 
     CopyDiskDatabaseCommand_Factory.create(
      storageProvider, 
      eventSinkProvider);

    this.prepareToDownloadCommandFactory = 
     PrepareToDownloadCommandFactory.create(
      storageProvider, 
      eventSinkProvider, 
      diskDatabaseProvider);

    this.checkFilesUriCommandFactory = 
     CheckFilesUriCommand_Factory.create(
      eventSinkProvider, 
      storageProvider);

    this.accountManagerProvider = new AccountManagerProvider(builder.appComponent);
    this.yaphoneSettingsProvider = new YaphoneSettingsProvider(builder.appComponent);
    this.videoPrefsProvider = new VideoPrefsProvider(builder.appComponent);

    this.tryAutoLoginCommandFactory = 
     TryAutoLoginCommandFactory.create(
      contextProvider, 
      accountManagerProvider, 
      credentialsManagerProvider, 
      eventSinkProvider, 
      commandStarterProvider, 
      yaphoneSettingsProvider, 
      videoPrefsProvider);

    this.packageManagerProvider = new PackageManagerProvider(builder.appComponent);
    this.applicationSettingsProvider = new ApplicationSettingsProvider(builder.appComponent);

    this.packageManagerSettingsFactory = 
     PackageManagerSettingsFactory.create(
      packageManagerProvider, 
      applicationSettingsProvider);

    this.pinCodeHelperProvider = new PinCodeHelperProvider(builder.appComponent);

    this.invalidatePinCodeCommandExecutorFactory = 
     InvalidatePinCodeCommandExecutorFactory.create(pinCodeHelperProvider);

    this.offlineAnalyticsHelperProvider = new OfflineAnalyticsHelperProvider(builder.appComponent);

    this.openOfflineAnalyticsCommandFactory = () -> new OfflineFilesReporter(
      statsAgentProvider.get(), 
      diskDatabaseProvider.get(), 
      storageProvider.get(), 
      offlineAnalyticsHelperProvider.get());
  }

  /**
   * Builds a new registry and a new map on every call rather than caching one; the factories
   * inside are the long-lived fields set in initialize.
   */
  @Override
  public SchedulerSource getServices() {
    return serviceMap();
  }

  private CommandRegistry serviceMap() {
    return new CommandRegistry(commandMap());
  }

  /**
   * Maps each request class to the config that handles it. ImmutableMap.Builder.build() throws
   * IllegalArgumentException if a key is put twice, so each request class may appear only once. A
   * request type with no entry here has no handler in the returned registry.
   */
  private Map<Class<? extends CommandRequest>, ServiceConfig> commandMap() {
    return ImmutableMap.<Class<? extends CommandRequest>, ServiceConfig>builder().put(
        OnNetworkConnectedCommandRequest.class,
        onNetworkConnectedConfig()
    ).put(
        MarkOfflineCommandRequest.class,
        markOfflineConfig()
    ).put(
        RemoveDownloadTaskCommandRequest.class,
        removeDownloadTaskConfig()
    ).put(
        ChangeAccountCommandRequest.class,
        changeAccountConfig()
    ).put(
        CleanupDownloadsCommandRequest.class,
        cleanupDownloadsConfig()
    ).put(
        ExportCachedFilesCommandRequest.class,
        exportCachedFilesConfig()
    ).put(
        ImportCommandRequest.class,
        importConfig()
    ).put(
        SyncDataOnFirstStartCommandRequest.class,
        syncDataOnFirstStartConfig()
    ).put(
        CheckAccountCommandRequest.class,
        checkAccountConfig()
    ).put(
        PrepareForTestingCommandRequest.class,
        prepareForTestingConfig()
    ).put(
        SendStartAnalyticsCommandRequest.class,
        sendStartAnalyticsConfig()
    ).put(
        CopyDiskDatabaseCommandRequest.class,
        copyDiskDatabaseConfig()
    ).put(
        PrepareToDownloadCommandRequest.class,
        prepareToDownloadConfig()
    ).put(
        CheckFilesUriCommandRequest.class,
        checkFilesUriConfig()
    ).put(
        TryAutoLoginCommandRequest.class,
        tryAutoLoginConfig()
    ).put(
        CaptureReleaseAroundVersionCommandRequest.class,
        captureReleaseAroundVersionConfig()
    ).put(
        InvalidatePinCodeCommandRequest.class,
        invalidatePinCodeConfig()
    ).put(
        OpenOfflineAnalyticsCommandRequest.class,
        openOfflineAnalyticsConfig()
    ).build();
  }

  private ServiceConfig onNetworkConnectedConfig() {
    return ContextModule.provideService(onNetworkConnectedCommandFactory);
  }

  private ServiceConfig markOfflineConfig() {
    return ContextModule.provideOfflineService(markOfflineCommandFactory);
  }

  private ServiceConfig removeDownloadTaskConfig() {
    return ContextModule.provideRemoveDownloadTaskService(removeDownloadTaskHandlerFactory);
  }

  private ServiceConfig changeAccountConfig() {
    return ContextModule.provideCommonActionsService(changeAccountCommandFactory);
  }

  private ServiceConfig cleanupDownloadsConfig() {
    return ContextModule.provideDownloadService(cleanupDownloadsCommandHandlerFactory);
  }

  private ServiceConfig exportCachedFilesConfig() {
    return ContextModule.provideExportCachedFilesService(exportCachedFilesCommandFactory);
  }

  private ServiceConfig importConfig() {
    return ContextModule.provideImportService(importCommandFactory);
  }

  private ServiceConfig syncDataOnFirstStartConfig() {
    return ContextModule.provideReplicationService(firstStartSettingsSyncFactory);
  }

  private ServiceConfig checkAccountConfig() {
    return ContextModule.provideCheckAccountService(checkAccountCommandFactory);
  }

  private ServiceConfig prepareForTestingConfig() {
    return ContextModule.providePrepareForTestingService(prepareForTestingCommandFactory);
  }

  private ServiceConfig sendStartAnalyticsConfig() {
    return ContextModule.provideAnalyticsService(sendStartAnalyticsHandlerFactory);
  }

  private ServiceConfig copyDiskDatabaseConfig() {
    return ContextModule.provideCopyDiskDatabaseService(copyDiskDatabaseCommandFactory);
  }

  private ServiceConfig prepareToDownloadConfig() {
    return ContextModule.providePrepareToDownloadService(prepareToDownloadCommandFactory);
  }

  private ServiceConfig checkFilesUriConfig() {
    return ContextModule.provideCheckFilesUriService(checkFilesUriCommandFactory);
  }

  private ServiceConfig tryAutoLoginConfig() {
    return ContextModule.provideTryAutoLoginService(tryAutoLoginCommandFactory);
  }

  /**
   * The capture-release request is served by the package-manager settings factory, not by a
   * factory named after the request.
   */
  private ServiceConfig captureReleaseAroundVersionConfig() {
    return ContextModule.provideCommandService(packageManagerSettingsFactory);
  }

  private ServiceConfig invalidatePinCodeConfig() {
    return ContextModule.providePinService(invalidatePinCodeCommandExecutorFactory);
  }

  private ServiceConfig openOfflineAnalyticsConfig() {
    return ContextModule.provideOfflineFilesReporterService(openOfflineAnalyticsCommandFactory);
  }

  /**
   * The provider adapters below all follow one pattern. Each holds the parent component and
   * fetches the value on every get() call. A null from the parent fails fast with a
   * NullPointerException at that point rather than later inside a command.
   */
  private static class OfflineAnalyticsHelperProvider implements Provider<KeyValueStore> {
    private final AppComponent appComponent;

    OfflineAnalyticsHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public KeyValueStore get() {
      return Preconditions.checkNotNull(
          appComponent.getKeyValueStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PinCodeHelperProvider implements Provider<PinCodeHelper> {
    private final AppComponent appComponent;

    PinCodeHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PinCodeHelper get() {
      return Preconditions.checkNotNull(
          appComponent.getPinCodeHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationSettingsProvider implements Provider<SettingsManager> {
    private final AppComponent appComponent;

    ApplicationSettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SettingsManager get() {
      return Preconditions.checkNotNull(
          appComponent.getSettingsManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PackageManagerProvider implements Provider<PackageManager> {
    private final AppComponent appComponent;

    PackageManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PackageManager get() {
      return Preconditions.checkNotNull(
          appComponent.getPackageManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class VideoPrefsProvider implements Provider<VideoPrefs> {
    private final AppComponent appComponent;

    VideoPrefsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public VideoPrefs get() {
      return Preconditions.checkNotNull(
          appComponent.getVideoPrefs(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class YaphoneSettingsProvider implements Provider<YaphoneSettings> {
    private final AppComponent appComponent;

    YaphoneSettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public YaphoneSettings get() {
      return Preconditions.checkNotNull(
          appComponent.getYaphoneSettings(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AccountManagerProvider implements Provider<AccountManager2> {
    private final AppComponent appComponent;

    AccountManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountManager2 get() {
      return Preconditions.checkNotNull(
          appComponent.getAccountManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns a Set, which may be empty; only a null set is rejected.
   */
  private static class AnalyticsReportersProvider implements Provider<Set<AnalyticsReporter>> {
    private final AppComponent appComponent;

    AnalyticsReportersProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Set<AnalyticsReporter> get() {
      return Preconditions.checkNotNull(
          appComponent.getAnalyticsReporters(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DeveloperSettingsProvider implements Provider<DeveloperSettings> {
    private final AppComponent appComponent;

    DeveloperSettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DeveloperSettings get() {
      return Preconditions.checkNotNull(
          appComponent.getDeveloperSettings(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * This and PrimaryAccountStringProvider share the type Provider<String>, so they are told apart
   * only by which getter each calls.
   */
  private static class SecondaryAccountStringProvider implements Provider<String> {
    private final AppComponent appComponent;

    SecondaryAccountStringProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public String get() {
      return Preconditions.checkNotNull(
          appComponent.getSecondaryAccountString(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PrimaryAccountStringProvider implements Provider<String> {
    private final AppComponent appComponent;

    PrimaryAccountStringProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public String get() {
      return Preconditions.checkNotNull(
          appComponent.getPrimaryAccountString(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AccountSynchronizerProvider implements Provider<LegacyMigration> {
    private final AppComponent appComponent;

    AccountSynchronizerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LegacyMigration get() {
      return Preconditions.checkNotNull(
          appComponent.getLegacyMigration(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns a List, which may be empty; only a null list is rejected.
   */
  private static class StringListProvider implements Provider<List<String>> {
    private final AppComponent appComponent;

    StringListProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public List<String> get() {
      return Preconditions.checkNotNull(
          appComponent.getAccountNames(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DiskServicesScannerProvider implements Provider<DiskServicesScanner> {
    private final AppComponent appComponent;

    DiskServicesScannerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DiskServicesScanner get() {
      return Preconditions.checkNotNull(
          appComponent.getDiskServicesScanner(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DiskSettingsDatabaseProvider implements Provider<DiskProvider> {
    private final AppComponent appComponent;

    DiskSettingsDatabaseProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DiskProvider get() {
      return Preconditions.checkNotNull(
          appComponent.getDiskProvider(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SharedPreferencesProvider implements Provider<SharedPreferences> {
    private final AppComponent appComponent;

    SharedPreferencesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPreferences get() {
      return Preconditions.checkNotNull(
          appComponent.getSharedPreferences(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ImportStorageProvider implements Provider<ImportStorage> {
    private final AppComponent appComponent;

    ImportStorageProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImportStorage get() {
      return Preconditions.checkNotNull(
          appComponent.getImportStorageService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ContentUriReaderProvider implements Provider<ContentUriReader> {
    private final AppComponent appComponent;

    ContentUriReaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ContentUriReader get() {
      return Preconditions.checkNotNull(
          appComponent.getContentUriReader(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CredentialsManagerProvider implements Provider<CredentialsManager> {
    private final AppComponent appComponent;

    CredentialsManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CredentialsManager get() {
      return Preconditions.checkNotNull(
          appComponent.getCredentialsManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          appComponent.getContext(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class StatsAgentProvider implements Provider<AnalyticsAgent> {
    private final AppComponent appComponent;

    StatsAgentProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsAgent get() {
      return Preconditions.checkNotNull(
          appComponent.getStatsReporter(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ReplicationManagerProvider implements Provider<ContentOperations> {
    private final AppComponent appComponent;

    ReplicationManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ContentOperations get() {
      return Preconditions.checkNotNull(
          appComponent.getContentOperations(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class EventSinkProvider implements Provider<EventSink> {
    private final AppComponent appComponent;

    EventSinkProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public EventSink get() {
      return Preconditions.checkNotNull(
          appComponent.getEventSink(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class OfflineProgressListenerProvider implements Provider<OfflineProgressListener> {
    private final AppComponent appComponent;

    OfflineProgressListenerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public OfflineProgressListener get() {
      return Preconditions.checkNotNull(
          appComponent.getOfflineProgressListener(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DownloadQueueManagerProvider implements Provider<DownloadQueueManager> {
    private final AppComponent appComponent;

    DownloadQueueManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DownloadQueueManager get() {
      return Preconditions.checkNotNull(
          appComponent.getDownloadQueueManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class OfflineDirsTableProvider implements Provider<OfflineDirsTable> {
    private final AppComponent appComponent;

    OfflineDirsTableProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public OfflineDirsTable get() {
      return Preconditions.checkNotNull(
          appComponent.getOfflineDirsTable(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class StorageProvider implements Provider<Storage> {
    private final AppComponent appComponent;

    StorageProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Storage get() {
      return Preconditions.checkNotNull(
          appComponent.getStorage(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class NotificationPresenterProvider implements Provider<PushRegistrator> {
    private final AppComponent appComponent;

    NotificationPresenterProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PushRegistrator get() {
      return Preconditions.checkNotNull(
          appComponent.getPushRegistrator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DiskDatabaseProvider implements Provider<DiskDatabase> {
    private final AppComponent appComponent;

    DiskDatabaseProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DiskDatabase get() {
      return Preconditions.checkNotNull(
          appComponent.getDiskDatabase(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class NetworkConnectionListenersProvider implements Provider<Set<OnCompleteCallback>> {
    private final AppComponent appComponent;

    NetworkConnectionListenersProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Set<OnCompleteCallback> get() {
      return Preconditions.checkNotNull(
          appComponent.getOnCompleteCallbacks(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CommandStarterProvider implements Provider<RequestListener> {
    private final AppComponent appComponent;

    CommandStarterProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RequestListener get() {
      return Preconditions.checkNotNull(
          appComponent.getSyncServiceLauncher(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * build() must be preceded by appComponent(...); every provider in the component reads from that
   * instance.
   */
  public static final class ApplicationComponentBuilder {
    private AppComponent appComponent;

    private ApplicationComponentBuilder() {
    }

    /**
     * Returns the CommandComponent interface, so callers do not depend on this concrete class.
     */
    public CommandComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ApplicationComponent(this);
    }

    public ApplicationComponentBuilder appComponent(AppComponent appComponent) {
      // A null argument is rejected here, at set time, rather than being deferred to build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
