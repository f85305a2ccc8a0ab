/*
 * Wires the badge feature's object graph. initialize creates one Provider per dependency, each
 * built from providers assigned above it, and the five getters read the end products. Most
 * providers are wrapped in DoubleCheck: the first get() builds the object, and every later call
 * returns that same instance. The context factory, the three storage-list factories, the
 * ExifDateExtractor provider and the lambdas for ExifTimeSource and CredentialsLoader are not
 * cached. The Builder collects the modules and refuses to build without an AppModule and a
 * StatsModule.
 */
package ru.yandex.blackwolf.gallery.badge.di;

import android.app.job.JobScheduler;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.view.WindowManager;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.AnalyticsAgentFactory;
import ru.yandex.blackwolf.StorageListModule;
import ru.yandex.blackwolf.StatsFactory;
import ru.yandex.blackwolf.StatsModule;
import ru.yandex.blackwolf.UtilFactory;
import ru.yandex.blackwolf.ObserverFactory;
import ru.yandex.blackwolf.ObserverManager;
import ru.yandex.blackwolf.autoupload.observer.KitkatStorageListFactory;
import ru.yandex.blackwolf.autoupload.observer.MarshmallowStorageListFactory;
import ru.yandex.blackwolf.autoupload.observer.NougatStorageListFactory;
import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.features.BadgeDeviceSupportToggle;
import ru.yandex.blackwolf.gallery.badge.BadgeDataProvider;
import ru.yandex.blackwolf.gallery.badge.BadgeSettingsStorage;
import ru.yandex.blackwolf.gallery.badge.BadgeShowStrategy;
import ru.yandex.blackwolf.gallery.badge.BadgeShower;
import ru.yandex.blackwolf.gallery.badge.BadgeState;
import ru.yandex.blackwolf.gallery.badge.CredentialsLoader;
import ru.yandex.blackwolf.gallery.badge.LatestMediaFinder;
import ru.yandex.blackwolf.gallery.badge.mediastore.CallbackBadgeMediaStoreListener;
import ru.yandex.blackwolf.gallery.badge.mediastore.MediaStoreBadgeFactory;
import ru.yandex.blackwolf.injection.AppModule;
import ru.yandex.blackwolf.injection.CameraManagerFactory;
import ru.yandex.blackwolf.injection.ContentResolverFactory;
import ru.yandex.blackwolf.injection.ContextFactory;
import ru.yandex.blackwolf.injection.StorageManagerFactory;
import ru.yandex.blackwolf.provider.CredentialProvider;
import ru.yandex.blackwolf.provider.PlainSettingsProvider;
import ru.yandex.blackwolf.provider.SafeContentResolver;
import ru.yandex.blackwolf.provider.StorageRepositoryFactory;
import ru.yandex.blackwolf.service.JobSchedulingService;
import ru.yandex.blackwolf.service.JobSchedulerFactory;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.util.ExifDateExtractor;
import ru.yandex.blackwolf.util.ExifDateExtractorFactory;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.ExifTimeSource;
import ru.yandex.blackwolf.util.Diagnostics;
import ru.yandex.blackwolf.util.FileSizeProvider;
import ru.yandex.blackwolf.util.FileSystem;
import ru.yandex.blackwolf.util.SystemInfo;

public final class DaggerBadgeComponent implements BadgeComponent {
  /**
   * Kept as the concrete factory type and not wrapped in DoubleCheck; many providers below read
   * the Context through this one object.
   */
  private ContextFactory contextProvider;

  private Provider<CameraManager> cameraManagerProvider;

  private Provider<AnalyticsAgent> statsReporterProvider;

  private Provider<TechEventsAgent> statsTrackerProvider;

  private Provider<JobScheduler> jobSchedulerProvider;

  private Provider<JobSchedulingService> syncSchedulerProvider;

  private Provider<LatestMediaFinder> badgeCountProvider;

  private Provider<FileSystem> fileSystemProvider;

  private Provider<BadgeShowStrategy> badgeViewModelProvider;

  private Provider<ContentResolver> contentResolverProvider;

  private Provider<Diagnostics> mediaIndexProvider;

  private Provider<SafeContentResolver> storageRepositoryProvider;

  private Provider<Clock> clockProvider;

  private Provider<SystemInfo> fileStoreProvider;

  private Provider<WindowManager> windowManagerProvider;

  private Provider<Handler> mainHandlerProvider;

  private Provider<Handler> backgroundHandlerProvider;

  private Provider<BadgeShower> badgePresenterProvider;

  private Provider<StorageList> observerRegistryProvider;

  /**
   * These three are plain factories, not cached, and are passed only to ObserverManager.create.
   */
  private KitkatStorageListFactory mediaStoreObserver;

  private MarshmallowStorageListFactory externalObserver;

  private NougatStorageListFactory storageObserver;

  private Provider<StorageManager> scannerProvider;

  private Provider<BadgeDeviceSupportToggle> preferenceStoreProvider;

  private Provider<PlainSettingsProvider> storageProviderProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<BadgeSettingsStorage> badgeSourceProvider;

  private Provider<BadgeState> badgeControllerProvider;

  /**
   * Uncached, so each get() goes back to ExifDateExtractorFactory.
   */
  private Provider<ExifDateExtractor> executorConfig;

  /**
   * A lambda without DoubleCheck, so each get() builds a new ExifTimeSource. Its only reader,
   * taskRunnerProvider, is cached, so in this component that happens once, when the
   * FileSizeProvider is first built.
   */
  private Provider<ExifTimeSource> threadPool;

  private Provider<FileSizeProvider> taskRunnerProvider;

  private Provider<CredentialProvider> storageAccessProvider;

  /**
   * Uncached lambda, but its only reader, badgeRendererProvider, is cached, so one
   * CredentialsLoader is built per component.
   */
  private Provider<CredentialsLoader> badgeStateHolder;

  private Provider<BadgeDataProvider> badgeRendererProvider;

  private Provider<CallbackBadgeMediaStoreListener> mediaStoreRepositoryProvider;

  private DaggerBadgeComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Every Context consumer below is given this same factory object.
    this.contextProvider = ContextFactory.create(builder.contextModuleConfig);

    // Factory create calls capture the Provider reference they are given, so each provider must be
    // assigned before the line that passes it on, or a factory would hold null. The lambdas below
    // read fields only when invoked.
    this.windowManagerProvider = DoubleCheck.provider(WindowManagerFactory.create(contextProvider));

    this.cameraManagerProvider = DoubleCheck.provider(CameraManagerFactory.create(builder.contextModuleConfig, contextProvider));

    this.jobSchedulerProvider = DoubleCheck.provider(ru.yandex.blackwolf.injection.JobSchedulerFactory.create(builder.contextModuleConfig, contextProvider));

    this.statsReporterProvider = DoubleCheck.provider(AnalyticsAgentFactory.create(builder.statsModule));

    // statsTrackerProvider is built from statsReporterProvider, so that one has to be assigned
    // first.
    this.statsTrackerProvider = DoubleCheck.provider(StatsFactory.create(builder.statsModule, statsReporterProvider));

    // The sync scheduler takes the JobScheduler and the stats tracker, so both are assigned before
    // it.
    this.syncSchedulerProvider = DoubleCheck.provider(JobSchedulerFactory.create(jobSchedulerProvider, statsTrackerProvider));

    // Both handler factories are stateless singletons, and DoubleCheck keeps the first Handler
    // that each one returns.
    this.mainHandlerProvider = DoubleCheck.provider(MainHandlerFactory.getInstance());

    this.backgroundHandlerProvider = DoubleCheck.provider(BackgroundHandlerFactory.getInstance());

    this.contentResolverProvider = DoubleCheck.provider(ContentResolverFactory.create(builder.contextModuleConfig, contextProvider));

    this.mediaIndexProvider = DoubleCheck.provider(UtilFactory.create(builder.statsModule));

    // mediaIndexProvider also feeds the ExifDateExtractor and ExifTimeSource chain further down,
    // so all of them share one cached Diagnostics.
    this.storageRepositoryProvider = DoubleCheck.provider(StorageRepositoryFactory.create(contentResolverProvider, mediaIndexProvider));

    this.clockProvider = DoubleCheck.provider(SettingsFactory.getInstance());

    // The lambda reads both fields only when first called, and DoubleCheck then keeps the
    // LatestMediaFinder, so it shares the one repository and clock with the rest of the graph.
    this.badgeCountProvider = DoubleCheck.provider(() -> new LatestMediaFinder(storageRepositoryProvider.get(), clockProvider.get()));

    this.fileStoreProvider = DoubleCheck.provider(FileStoreFactory.getInstance());

    // This FileSystem comes from the StorageListModule and is shared by all three storage-list
    // factories and by BadgeShowStrategy.
    this.fileSystemProvider = DoubleCheck.provider(ObserverFactory.create(builder.storageListModule));

    // The three storage-list variants share the same context, SystemInfo and FileSystem. Only the
    // Nougat one also takes the StorageManager, which is why scannerProvider is assigned between
    // them.
    this.mediaStoreObserver = KitkatStorageListFactory.createFactory(contextProvider, fileStoreProvider, fileSystemProvider);

    this.externalObserver = MarshmallowStorageListFactory.createFactory(contextProvider, fileStoreProvider, fileSystemProvider);

    this.scannerProvider = DoubleCheck.provider(StorageManagerFactory.create(builder.contextModuleConfig, contextProvider));

    this.storageObserver = NougatStorageListFactory.createFactory(contextProvider, fileStoreProvider, fileSystemProvider, scannerProvider);

    this.observerRegistryProvider = DoubleCheck.provider(ObserverManager.create(builder.storageListModule, mediaStoreObserver, externalObserver, storageObserver));

    this.storageProviderProvider = DoubleCheck.provider(StorageProviderFactory.create(contextProvider));

    this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(contextProvider));

    // Needs sharedPreferencesProvider, so that assignment has to come first.
    this.preferenceStoreProvider = DoubleCheck.provider(PreferenceStoreFactory.create(contextProvider, sharedPreferencesProvider));

    // Built once from the cached PlainSettingsProvider and BadgeDeviceSupportToggle.
    // getBadgeSource and badgeControllerProvider both get this same instance.
    this.badgeSourceProvider = DoubleCheck.provider(() -> new BadgeSettingsStorage(storageProviderProvider.get(), preferenceStoreProvider.get()));

    // Both BadgeShowStrategy and BadgeShower read this cached provider, so they hold the same
    // BadgeState.
    this.badgeControllerProvider = DoubleCheck.provider(BadgeControllerFactory.create(badgeSourceProvider));

    this.badgeViewModelProvider = DoubleCheck.provider(() -> new BadgeShowStrategy(contextProvider.get(), observerRegistryProvider.get(), statsTrackerProvider.get(), badgeControllerProvider.get(), fileSystemProvider.get()));

    this.executorConfig = ExifDateExtractorFactory.create(mediaIndexProvider);

    this.threadPool = () -> new ExifTimeSource(mediaIndexProvider.get(), statsReporterProvider.get(), executorConfig.get());

    this.taskRunnerProvider = DoubleCheck.provider(TaskRunnerFactory.create(threadPool));

    // Reuses the cached PlainSettingsProvider, so the settings storage and the CredentialProvider
    // see the same object.
    this.storageAccessProvider = DoubleCheck.provider(StorageAccessFactory.create(contextProvider, storageProviderProvider));

    this.badgeStateHolder = () -> new CredentialsLoader(storageAccessProvider.get());

    this.badgeRendererProvider = DoubleCheck.provider(BadgeRendererFactory.create(badgeStateHolder));

    // Needs twelve earlier providers, so it must be among the last assignments. The argument order
    // has to match the BadgeShower constructor.
    this.badgePresenterProvider = DoubleCheck.provider(() -> new BadgeShower(contextProvider.get(), windowManagerProvider.get(), cameraManagerProvider.get(), syncSchedulerProvider.get(), mainHandlerProvider.get(), backgroundHandlerProvider.get(), statsReporterProvider.get(), badgeCountProvider.get(), badgeViewModelProvider.get(), badgeControllerProvider.get(), taskRunnerProvider.get(), badgeRendererProvider.get()));

    // The listener is given the presenter provider itself rather than an instance, along with the
    // shared repository and analytics agent.
    this.mediaStoreRepositoryProvider = DoubleCheck.provider(MediaStoreBadgeFactory.create(badgePresenterProvider, storageRepositoryProvider, statsReporterProvider));
  }

  @Override
  public BadgeShower getBadgePresenter() {
    // The first call builds the whole BadgeShower chain, and later calls return the cached
    // instance.
    return badgePresenterProvider.get();
  }

  @Override
  public JobSchedulingService getSyncScheduler() {
    return syncSchedulerProvider.get();
  }

  @Override
  public AnalyticsAgent getStatsReporter() {
    return statsReporterProvider.get();
  }

  @Override
  public CallbackBadgeMediaStoreListener getMediaStoreRepository() {
    return mediaStoreRepositoryProvider.get();
  }

  @Override
  public BadgeSettingsStorage getBadgeSource() {
    return badgeSourceProvider.get();
  }

  /**
   * Collects the modules that initialize reads; build checks them before the component is created.
   */
  public static final class Builder {
    private AppModule contextModuleConfig;

    private StatsModule statsModule;

    private StorageListModule storageListModule;

    private Builder() {
    }

    public BadgeComponent build() {
      // AppModule and StatsModule have no default here, so build fails fast with an
      // IllegalStateException that names the missing class.
      if (contextModuleConfig == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (statsModule == null) {
        throw new IllegalStateException(StatsModule.class.getCanonicalName() + " must be set");
      }
      // StorageListModule is optional, and a missing one is replaced by a default instance instead
      // of failing.
      if (storageListModule == null) {
        this.storageListModule = new StorageListModule();
      }
      return new DaggerBadgeComponent(this);
    }

    public Builder appModule(AppModule module) {
      // checkNotNull rejects a null module when it is set, so the null check in build only catches
      // a module that was never set.
      this.contextModuleConfig = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder statsModule(StatsModule module) {
      this.statsModule = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
