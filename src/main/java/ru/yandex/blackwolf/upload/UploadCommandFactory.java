/*
 * Builds UploadCommand objects from twenty-six injected providers. The constructor and the static
 * create method only store the providers, so nothing is resolved when the factory itself is made.
 * Each call to get or createCommand goes through newInstance. newInstance asks every provider for
 * a value and passes the results, in one fixed order, to the UploadCommand constructor. The class
 * implements the raw Factory type, so get returns Object and callers have to cast the result to
 * UploadCommand.
 */
package ru.yandex.blackwolf.upload;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.WifiLockManager;
import ru.yandex.blackwolf.autoupload.AutoUploadScheduler;
import ru.yandex.blackwolf.autoupload.AutouploadDecider;
import ru.yandex.blackwolf.autoupload2.AutoUploadLatencyReporter;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.features.StopTasksSchedulingToggle;
import ru.yandex.blackwolf.imports.ImportStorage;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.upload.hash.VerifiedFileHasher;
import ru.yandex.blackwolf.util.crash.CrashReporter;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.FileSizeProvider;
import ru.yandex.blackwolf.util.FileSystem;

/**
 * Keeps no state besides the provider references, which are final and set once. The factory never
 * caches a command it has built.
 */
public final class UploadCommandFactory implements Factory {
  /**
   * Field names follow the constructor parameters, not the types they provide, so this field holds
   * the Credentials2 provider. Where each value ends up in UploadCommand depends only on its
   * position in the newInstance call, never on the field name.
   */
  private final Provider<Credentials2> appConfigProvider;

  private final Provider<UserSettings> settingsProvider;

  private final Provider<ImportStorage> importerProvider;

  private final Provider<UploadQueue> uploadQueueProvider;

  private final Provider<WifiLockManager> dataStoreProvider;

  private final Provider<DiskUploader> uploadTrackerProvider;

  private final Provider<RemoteRepo> remoteApiProvider;

  private final Provider<DiskDatabase> contentProviderProvider;

  private final Provider<MomentsStore> photosliceHelperProvider;

  private final Provider<EventSink> eventBusProvider;

  private final Provider<AnalyticsAgent> statsCollectorProvider;

  private final Provider<TechEventsAgent> statsReporterProvider;

  private final Provider<Clock> fileIndexProvider;

  private final Provider<CredentialsManager> credentialsManagerProvider;

  private final Provider<NetworkState> networkMonitorProvider;

  private final Provider<RequestListener> uploadServiceProvider;

  private final Provider<FileSystem> fileSystemProvider;

  private final Provider<AutouploadDecider> autoUploadTrackerProvider;

  private final Provider<AutoUploadScheduler> autoUploadSchedulerProvider;

  private final Provider<AutoUploadLatencyReporter> exifReaderProvider;

  /**
   * The whole map comes from one get call on this provider, so the command receives whatever map
   * the provider returns at build time.
   */
  private final Provider<Map<Integer, FileUploader>> commandsByIdProvider;

  private final Provider<CrashReporter> schedulerProvider;

  private final Provider<VerifiedFileHasher> hashCalculatorProvider;

  private final Provider<FileSizeProvider> mediaStoreProvider;

  private final Provider<StopTasksSchedulingToggle> progressReporterProvider;

  private final Provider<UploadListener> retryPolicyProvider;

  /**
   * Stores the providers without calling any of them. A provider that would fail therefore fails
   * only later, when a command is built.
   */
  public UploadCommandFactory(Provider<Credentials2> appConfigProvider,
      Provider<UserSettings> settingsProvider, Provider<ImportStorage> importerProvider,
      Provider<UploadQueue> uploadQueueProvider, Provider<WifiLockManager> dataStoreProvider,
      Provider<DiskUploader> uploadTrackerProvider, Provider<RemoteRepo> remoteApiProvider,
      Provider<DiskDatabase> contentProviderProvider,
      Provider<MomentsStore> photosliceHelperProvider, Provider<EventSink> eventBusProvider,
      Provider<AnalyticsAgent> statsCollectorProvider, Provider<TechEventsAgent> statsReporterProvider,
      Provider<Clock> fileIndexProvider, Provider<CredentialsManager> credentialsManagerProvider,
      Provider<NetworkState> networkMonitorProvider,
      Provider<RequestListener> uploadServiceProvider, Provider<FileSystem> fileSystemProvider,
      Provider<AutouploadDecider> autoUploadTrackerProvider,
      Provider<AutoUploadScheduler> autoUploadSchedulerProvider,
      Provider<AutoUploadLatencyReporter> exifReaderProvider,
      Provider<Map<Integer, FileUploader>> commandsByIdProvider,
      Provider<CrashReporter> schedulerProvider,
      Provider<VerifiedFileHasher> hashCalculatorProvider,
      Provider<FileSizeProvider> mediaStoreProvider,
      Provider<StopTasksSchedulingToggle> progressReporterProvider,
      Provider<UploadListener> retryPolicyProvider) {
    this.appConfigProvider = appConfigProvider;
    this.settingsProvider = settingsProvider;
    this.importerProvider = importerProvider;
    this.uploadQueueProvider = uploadQueueProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.uploadTrackerProvider = uploadTrackerProvider;
    this.remoteApiProvider = remoteApiProvider;
    this.contentProviderProvider = contentProviderProvider;
    this.photosliceHelperProvider = photosliceHelperProvider;
    this.eventBusProvider = eventBusProvider;
    this.statsCollectorProvider = statsCollectorProvider;
    this.statsReporterProvider = statsReporterProvider;
    this.fileIndexProvider = fileIndexProvider;
    this.credentialsManagerProvider = credentialsManagerProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.uploadServiceProvider = uploadServiceProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.autoUploadTrackerProvider = autoUploadTrackerProvider;
    this.autoUploadSchedulerProvider = autoUploadSchedulerProvider;
    this.exifReaderProvider = exifReaderProvider;
    this.commandsByIdProvider = commandsByIdProvider;
    this.schedulerProvider = schedulerProvider;
    this.hashCalculatorProvider = hashCalculatorProvider;
    this.mediaStoreProvider = mediaStoreProvider;
    this.progressReporterProvider = progressReporterProvider;
    this.retryPolicyProvider = retryPolicyProvider;
  }

  /**
   * Each call builds a new UploadCommand and queries every provider again. Whether dependencies
   * are shared between commands depends on how those providers hand out their values.
   */
  public UploadCommand createCommand() {
    // Each provider here has its own generic type, so swapping two arguments in this call is a
    // compile error rather than a silent mix-up.
    return newInstance(appConfigProvider, settingsProvider, importerProvider, uploadQueueProvider,
        dataStoreProvider, uploadTrackerProvider, remoteApiProvider, contentProviderProvider,
        photosliceHelperProvider, eventBusProvider, statsCollectorProvider, statsReporterProvider,
        fileIndexProvider, credentialsManagerProvider, networkMonitorProvider,
        uploadServiceProvider, fileSystemProvider, autoUploadTrackerProvider,
        autoUploadSchedulerProvider, exifReaderProvider, commandsByIdProvider, schedulerProvider,
        hashCalculatorProvider, mediaStoreProvider, progressReporterProvider,
        retryPolicyProvider);
  }

  /**
   * Returns Object because of the raw Factory interface. The value is always an UploadCommand
   * built by createCommand.
   */
  @Override
  public Object get() {
    return createCommand();
  }

  /**
   * Static, so code that holds only the providers can build a command without creating a factory
   * first.
   */
  public static UploadCommand newInstance(Provider<Credentials2> appConfigProvider,
      Provider<UserSettings> settingsProvider, Provider<ImportStorage> importerProvider,
      Provider<UploadQueue> uploadQueueProvider, Provider<WifiLockManager> dataStoreProvider,
      Provider<DiskUploader> uploadTrackerProvider, Provider<RemoteRepo> remoteApiProvider,
      Provider<DiskDatabase> contentProviderProvider,
      Provider<MomentsStore> photosliceHelperProvider, Provider<EventSink> eventBusProvider,
      Provider<AnalyticsAgent> statsCollectorProvider, Provider<TechEventsAgent> statsReporterProvider,
      Provider<Clock> fileIndexProvider, Provider<CredentialsManager> credentialsManagerProvider,
      Provider<NetworkState> networkMonitorProvider,
      Provider<RequestListener> uploadServiceProvider, Provider<FileSystem> fileSystemProvider,
      Provider<AutouploadDecider> autoUploadTrackerProvider,
      Provider<AutoUploadScheduler> autoUploadSchedulerProvider,
      Provider<AutoUploadLatencyReporter> exifReaderProvider,
      Provider<Map<Integer, FileUploader>> commandsByIdProvider,
      Provider<CrashReporter> schedulerProvider,
      Provider<VerifiedFileHasher> hashCalculatorProvider,
      Provider<FileSizeProvider> mediaStoreProvider,
      Provider<StopTasksSchedulingToggle> progressReporterProvider,
      Provider<UploadListener> retryPolicyProvider) {
    // Java evaluates these arguments left to right, so the providers are queried in parameter
    // order. If one of them throws, the later ones are not called and no command is created.
    return new UploadCommand(appConfigProvider.get(), settingsProvider.get(),
        importerProvider.get(), uploadQueueProvider.get(), dataStoreProvider.get(),
        uploadTrackerProvider.get(), remoteApiProvider.get(), contentProviderProvider.get(),
        photosliceHelperProvider.get(), eventBusProvider.get(), statsCollectorProvider.get(),
        statsReporterProvider.get(), fileIndexProvider.get(), credentialsManagerProvider.get(),
        networkMonitorProvider.get(), uploadServiceProvider.get(), fileSystemProvider.get(),
        autoUploadTrackerProvider.get(), autoUploadSchedulerProvider.get(),
        exifReaderProvider.get(), commandsByIdProvider.get(), schedulerProvider.get(),
        hashCalculatorProvider.get(), mediaStoreProvider.get(), progressReporterProvider.get(),
        retryPolicyProvider.get());
  }

  /**
   * Gives the same result as calling the constructor, with a parameter list that mirrors
   * newInstance.
   */
  public static UploadCommandFactory create(Provider<Credentials2> appConfigProvider,
      Provider<UserSettings> settingsProvider, Provider<ImportStorage> importerProvider,
      Provider<UploadQueue> uploadQueueProvider, Provider<WifiLockManager> dataStoreProvider,
      Provider<DiskUploader> uploadTrackerProvider, Provider<RemoteRepo> remoteApiProvider,
      Provider<DiskDatabase> contentProviderProvider,
      Provider<MomentsStore> photosliceHelperProvider, Provider<EventSink> eventBusProvider,
      Provider<AnalyticsAgent> statsCollectorProvider, Provider<TechEventsAgent> statsReporterProvider,
      Provider<Clock> fileIndexProvider, Provider<CredentialsManager> credentialsManagerProvider,
      Provider<NetworkState> networkMonitorProvider,
      Provider<RequestListener> uploadServiceProvider, Provider<FileSystem> fileSystemProvider,
      Provider<AutouploadDecider> autoUploadTrackerProvider,
      Provider<AutoUploadScheduler> autoUploadSchedulerProvider,
      Provider<AutoUploadLatencyReporter> exifReaderProvider,
      Provider<Map<Integer, FileUploader>> commandsByIdProvider,
      Provider<CrashReporter> schedulerProvider,
      Provider<VerifiedFileHasher> hashCalculatorProvider,
      Provider<FileSizeProvider> mediaStoreProvider,
      Provider<StopTasksSchedulingToggle> progressReporterProvider,
      Provider<UploadListener> retryPolicyProvider) {
    // The argument order must match the constructor parameters exactly. All provider types differ,
    // so a wrong order fails to compile.
    return new UploadCommandFactory(appConfigProvider, settingsProvider, importerProvider, uploadQueueProvider, dataStoreProvider, uploadTrackerProvider, remoteApiProvider, contentProviderProvider, photosliceHelperProvider, eventBusProvider, statsCollectorProvider, statsReporterProvider, fileIndexProvider, credentialsManagerProvider, networkMonitorProvider, uploadServiceProvider, fileSystemProvider, autoUploadTrackerProvider, autoUploadSchedulerProvider, exifReaderProvider, commandsByIdProvider, schedulerProvider, hashCalculatorProvider, mediaStoreProvider, progressReporterProvider, retryPolicyProvider);
  }
}
