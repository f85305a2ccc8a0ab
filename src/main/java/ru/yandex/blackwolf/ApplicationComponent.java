/*
 * Assembles command handlers for a child dependency graph whose every dependency comes from a
 * parent AppComponent, and exposes them as a registry keyed by command request class. The builder
 * must receive the parent before build, and the constructor then runs initialize once. initialize
 * wraps parent getters as providers and passes them into per-command factories. getServices turns
 * each factory into a ServiceConfig through ContextModule and hands the resulting ImmutableMap to
 * a CommandRegistry. Fields are written only during initialize, so the component is fully wired
 * before any caller can reach getServices.
 */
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

public final class ApplicationComponent implements CommandComponent {
  private FirstStartSettingsSyncFactory firstStartSettingsSyncFactory;

  /**
   * Holds the parent's LegacyMigration despite the field name; read only by
   * checkAccountCommandFactory.
   */
  private Provider<LegacyMigration> accountSynchronizerProvider;

  /**
   * Supplies the parent's getPrimaryAccountString; paired with secondaryAccountStringProvider in
   * checkAccountCommandFactory.
   */
  private Provider<String> primaryAccountStringProvider;

  private Provider<String> secondaryAccountStringProvider;

  private CheckAccountCommand_Factory checkAccountCommandFactory;

  private Provider<DeveloperSettings> developerSettingsProvider;

  private PrepareForTestingCommandHandlerFactory prepareForTestingCommandFactory;

  /**
   * The whole set of AnalyticsReporter comes from the parent as one value; used only by
   * sendStartAnalyticsHandlerFactory.
   */
  private Provider<Set<AnalyticsReporter>> analyticsReportersProvider;

  private SendStartAnalyticsHandlerFactory sendStartAnalyticsHandlerFactory;

  private CopyDiskDatabaseCommand_Factory copyDiskDatabaseCommandFactory;

  private PrepareToDownloadCommandFactory prepareToDownloadCommandFactory;

  private CheckFilesUriCommand_Factory checkFilesUriCommandFactory;

  private Provider<AccountManager2> accountManagerProvider;

  private Provider<YaphoneSettings> yaphoneSettingsProvider;

  private Provider<VideoPrefs> videoPrefsProvider;

  private TryAutoLoginCommandFactory tryAutoLoginCommandFactory;

  private Provider<PackageManager> packageManagerProvider;

  private Provider<SettingsManager> applicationSettingsProvider;

  private PackageManagerSettingsFactory packageManagerSettingsFactory;

  private Provider<PinCodeHelper> pinCodeHelperProvider;

  private InvalidatePinCodeCommandExecutorFactory invalidatePinCodeCommandExecutorFactory;

  /**
   * The parent's KeyValueStore, read only when the offline reporter lambda builds a reporter.
   */
  private Provider<KeyValueStore> offlineAnalyticsHelperProvider;

  /**
   * Not a factory class but a lambda provider, assigned last in initialize, that builds a new
   * OfflineFilesReporter on every get.
   */
  private Provider<OfflineFilesReporter> openOfflineAnalyticsCommandFactory;

  /**
   * The parent's RequestListener from getSyncServiceLauncher; shared by five factories:
   * network-connected, mark-offline, import, check-account and auto-login.
   */
  private Provider<RequestListener> commandStarterProvider;

  private Provider<Set<OnCompleteCallback>> networkConnectionListenersProvider;

  private OnNetworkConnectedHandlerFactory onNetworkConnectedCommandFactory;

  private Provider<DiskDatabase> diskDatabaseProvider;

  /**
   * Holds the parent's PushRegistrator despite the name; used only by markOfflineCommandFactory.
   */
  private Provider<PushRegistrator> notificationPresenterProvider;

  private Provider<Storage> storageProvider;

  private Provider<OfflineDirsTable> offlineDirsTableProvider;

  private Provider<DownloadQueueManager> downloadQueueManagerProvider;

  private Provider<OfflineProgressListener> offlineProgressListenerProvider;

  /**
   * Taken by seven factories, more than any other provider here.
   */
  private Provider<EventSink> eventSinkProvider;

  /**
   * The parent's ContentOperations; shared by markOfflineCommandFactory and
   * firstStartSettingsSyncFactory.
   */
  private Provider<ContentOperations> replicationManagerProvider;

  /**
   * AnalyticsAgent from the parent's getStatsReporter; feeds mark-offline, start analytics and the
   * offline reporter lambda.
   */
  private Provider<AnalyticsAgent> statsAgentProvider;

  private MarkOfflineCommandHandlerFactory markOfflineCommandFactory;

  private Provider<Context> contextProvider;

  private RemoveDownloadTaskHandlerFactory removeDownloadTaskHandlerFactory;

  private Provider<CredentialsManager> credentialsManagerProvider;

  private ChangeAccountCommand_Factory changeAccountCommandFactory;

  private CleanupDownloadsCommandHandlerFactory cleanupDownloadsCommandHandlerFactory;

  private ExportCachedFilesCommandFactory exportCachedFilesCommandFactory;

  private Provider<ContentUriReader> contentUriReaderProvider;

  private Provider<ImportStorage> importStorageProvider;

  private ImportCommandFactory importCommandFactory;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * The parent's DiskProvider from getDiskProvider; used only by firstStartSettingsSyncFactory.
   */
  private Provider<DiskProvider> diskSettingsDatabaseProvider;

  private Provider<DiskServicesScanner> diskServicesScannerProvider;

  /**
   * Account names from the parent's getAccountNames; used only by firstStartSettingsSyncFactory.
   */
  private Provider<List<String>> stringListProvider;

  /**
   * Private so instances come only from ApplicationComponentBuilder.build, which has already
   * checked that a parent is set.
   */
  private ApplicationComponent(ApplicationComponentBuilder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a new builder with no parent set.
   */
  public static ApplicationComponentBuilder builder() {
    return new ApplicationComponentBuilder();
  }

  /**
   * Order matters here: each factory call reads provider fields at that moment, so every provider
   * must be assigned above the factory that takes it. Moving a factory above its provider's
   * assignment would pass null, since unassigned fields hold null. Each builder.appComponent::getX
   * reference binds the parent instance when evaluated, so this component keeps that parent even
   * if the builder is later given another.
   */
  private void initialize(final ApplicationComponentBuilder builder) {
    this.commandStarterProvider = ParentGetter.of(builder.appComponent::getSyncServiceLauncher);
    this.networkConnectionListenersProvider = ParentGetter.of(builder.appComponent::getOnCompleteCallbacks);

    // Combines the sync launcher with the parent's set of completion callbacks; both providers
    // must be assigned just above.
    this.onNetworkConnectedCommandFactory = 
     OnNetworkConnectedHandlerFactory.createFactory(
      commandStarterProvider, 
      networkConnectionListenersProvider);

    this.diskDatabaseProvider = ParentGetter.of(builder.appComponent::getDiskDatabase);
    this.notificationPresenterProvider = ParentGetter.of(builder.appComponent::getPushRegistrator);
    this.storageProvider = ParentGetter.of(builder.appComponent::getStorage);
    this.offlineDirsTableProvider = ParentGetter.of(builder.appComponent::getOfflineDirsTable);
    this.downloadQueueManagerProvider = ParentGetter.of(builder.appComponent::getDownloadQueueManager);
    this.offlineProgressListenerProvider = ParentGetter.of(builder.appComponent::getOfflineProgressListener);
    this.eventSinkProvider = ParentGetter.of(builder.appComponent::getEventSink);
    this.replicationManagerProvider = ParentGetter.of(builder.appComponent::getContentOperations);
    this.statsAgentProvider = ParentGetter.of(builder.appComponent::getStatsReporter);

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

    this.contextProvider = ParentGetter.of(builder.appComponent::getContext);

    this.removeDownloadTaskHandlerFactory = 
     RemoveDownloadTaskHandlerFactory.create(contextProvider);

    this.credentialsManagerProvider = ParentGetter.of(builder.appComponent::getCredentialsManager);

    this.changeAccountCommandFactory = 
     ChangeAccountCommand_Factory.create(credentialsManagerProvider);

    this.cleanupDownloadsCommandHandlerFactory = 
     CleanupDownloadsCommandHandlerFactory.create(downloadQueueManagerProvider);

    this.exportCachedFilesCommandFactory = 
     ExportCachedFilesCommandFactory.create(
      storageProvider, 
      eventSinkProvider, 
      contextProvider);

    this.contentUriReaderProvider = ParentGetter.of(builder.appComponent::getContentUriReader);
    this.importStorageProvider = ParentGetter.of(builder.appComponent::getImportStorageService);

    this.importCommandFactory = 
     ImportCommandFactory.create(
      contextProvider, 
      eventSinkProvider, 
      importStorageProvider, 
      contentUriReaderProvider, 
      commandStarterProvider);

    this.sharedPreferencesProvider = ParentGetter.of(builder.appComponent::getSharedPreferences);
    this.diskSettingsDatabaseProvider = ParentGetter.of(builder.appComponent::getDiskProvider);
    this.diskServicesScannerProvider = ParentGetter.of(builder.appComponent::getDiskServicesScanner);
    this.stringListProvider = ParentGetter.of(builder.appComponent::getAccountNames);

    // Takes six providers; sharedPreferences, diskSettingsDatabase, diskServicesScanner and
    // stringList feed no other factory.
    this.firstStartSettingsSyncFactory = 
     FirstStartSettingsSyncFactory.newFactory(
      sharedPreferencesProvider, 
      diskSettingsDatabaseProvider, 
      diskServicesScannerProvider, 
      replicationManagerProvider, 
      stringListProvider, 
      contextProvider);

    this.accountSynchronizerProvider = ParentGetter.of(builder.appComponent::getLegacyMigration);
    this.primaryAccountStringProvider = ParentGetter.of(builder.appComponent::getPrimaryAccountString);
    this.secondaryAccountStringProvider = ParentGetter.of(builder.appComponent::getSecondaryAccountString);

    // primaryAccountStringProvider and secondaryAccountStringProvider are both Provider<String>,
    // so exchanging their positions here still compiles but swaps which parent getter feeds which
    // parameter.
    this.checkAccountCommandFactory = 
     CheckAccountCommand_Factory.create(
      credentialsManagerProvider, 
      accountSynchronizerProvider, 
      primaryAccountStringProvider, 
      secondaryAccountStringProvider, 
      commandStarterProvider);

    this.developerSettingsProvider = ParentGetter.of(builder.appComponent::getDeveloperSettings);

    this.prepareForTestingCommandFactory = 
     PrepareForTestingCommandHandlerFactory.createFactory(developerSettingsProvider);

    this.analyticsReportersProvider = ParentGetter.of(builder.appComponent::getAnalyticsReporters);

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

    this.accountManagerProvider = ParentGetter.of(builder.appComponent::getAccountManager);
    this.yaphoneSettingsProvider = ParentGetter.of(builder.appComponent::getYaphoneSettings);
    this.videoPrefsProvider = ParentGetter.of(builder.appComponent::getVideoPrefs);

    // Takes seven providers, the widest list after mark-offline; accountManager, yaphoneSettings
    // and videoPrefs providers are used only here.
    this.tryAutoLoginCommandFactory = 
     TryAutoLoginCommandFactory.create(
      contextProvider, 
      accountManagerProvider, 
      credentialsManagerProvider, 
      eventSinkProvider, 
      commandStarterProvider, 
      yaphoneSettingsProvider, 
      videoPrefsProvider);

    this.packageManagerProvider = ParentGetter.of(builder.appComponent::getPackageManager);
    this.applicationSettingsProvider = ParentGetter.of(builder.appComponent::getSettingsManager);

    this.packageManagerSettingsFactory = 
     PackageManagerSettingsFactory.create(
      packageManagerProvider, 
      applicationSettingsProvider);

    this.pinCodeHelperProvider = ParentGetter.of(builder.appComponent::getPinCodeHelper);

    this.invalidatePinCodeCommandExecutorFactory = 
     InvalidatePinCodeCommandExecutorFactory.create(pinCodeHelperProvider);

    this.offlineAnalyticsHelperProvider = ParentGetter.of(builder.appComponent::getKeyValueStore);

    // Unlike the other entries, this is a lambda rather than a factory's create. Every get calls
    // the four providers' get afresh and builds a new OfflineFilesReporter, so nothing is cached
    // between calls.
    this.openOfflineAnalyticsCommandFactory = () -> new OfflineFilesReporter(
      statsAgentProvider.get(), 
      diskDatabaseProvider.get(), 
      storageProvider.get(), 
      offlineAnalyticsHelperProvider.get());
  }

  /**
   * Builds a new CommandRegistry over a new map with new ServiceConfigs on every call, so two
   * calls return distinct registries.
   */
  @Override
  public SchedulerSource getServices() {
    return serviceMap();
  }

  private CommandRegistry serviceMap() {
    return new CommandRegistry(commandMap());
  }

  /**
   * Maps eighteen request classes, each exactly once. Guava's ImmutableMap.Builder.build throws
   * IllegalArgumentException if the same class is put twice, so a duplicate entry fails at the
   * first getServices call instead of silently replacing the earlier one. The map keeps insertion
   * order.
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

  /**
   * The config methods differ only in which ContextModule method and factory field they pair; the
   * request class each serves is fixed by commandMap, not here.
   */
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

  /**
   * SyncDataOnFirstStartCommandRequest is served by firstStartSettingsSyncFactory through the
   * replication service config.
   */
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
   * CaptureReleaseAroundVersionCommandRequest is served by the package-manager settings factory,
   * built from the PackageManager and SettingsManager providers.
   */
  private ServiceConfig captureReleaseAroundVersionConfig() {
    return ContextModule.provideCommandService(packageManagerSettingsFactory);
  }

  private ServiceConfig invalidatePinCodeConfig() {
    return ContextModule.providePinService(invalidatePinCodeCommandExecutorFactory);
  }

  /**
   * Passes the lambda provider from initialize, not a factory class, so each get on it yields a
   * new reporter.
   */
  private ServiceConfig openOfflineAnalyticsConfig() {
    return ContextModule.provideOfflineFilesReporterService(openOfflineAnalyticsCommandFactory);
  }

  /**
   * Holds the parent component until build; the builder can be reused, and each build produces a
   * new ApplicationComponent from the parent currently set.
   */
  public static final class ApplicationComponentBuilder {
    private AppComponent appComponent;

    private ApplicationComponentBuilder() {
    }

    /**
     * Returns the CommandComponent interface rather than the concrete type. It fails with
     * IllegalStateException naming AppComponent's canonical class name when no parent was given.
     */
    public CommandComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ApplicationComponent(this);
    }

    /**
     * Rejects null through Preconditions.checkNotNull, so the check in build trips only when this
     * setter was never called; a second call replaces the earlier parent.
     */
    public ApplicationComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
