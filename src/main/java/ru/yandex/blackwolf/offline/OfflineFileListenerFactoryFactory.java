/*
 * Supplies OfflineFileListenerFactory instances to the dependency graph through Dagger's Factory
 * interface. It holds five providers and hands the Provider objects themselves, not resolved
 * values, to each new factory, so nothing is resolved until createListener is called. create and
 * the constructor are equivalent ways to build this class; get delegates to the static
 * provideInstance.
 */
package ru.yandex.blackwolf.offline;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class OfflineFileListenerFactoryFactory implements Factory<OfflineFileListenerFactory> {
  private final Provider<DownloadQueueManager> downloadManagerProvider;

  private final Provider<DiskDatabase> databaseProvider;

  private final Provider<Storage> storageProvider;

  private final Provider<RequestListener> downloadServiceProvider;

  private final Provider<AnalyticsAgent> statsReporterProvider;

  public OfflineFileListenerFactoryFactory(
      Provider<DownloadQueueManager> downloadManagerProvider,
      Provider<DiskDatabase> databaseProvider,
      Provider<Storage> storageProvider,
      Provider<RequestListener> downloadServiceProvider,
      Provider<AnalyticsAgent> statsReporterProvider) {
    this.downloadManagerProvider = downloadManagerProvider;
    this.databaseProvider = databaseProvider;
    this.storageProvider = storageProvider;
    this.downloadServiceProvider = downloadServiceProvider;
    this.statsReporterProvider = statsReporterProvider;
  }

  /**
   * Builds a new OfflineFileListenerFactory on every call and calls no provider here. The
   * providers are passed in the same order as the factory's constructor parameters.
   */
  public static OfflineFileListenerFactory provideInstance(
      Provider<DownloadQueueManager> downloadManagerProvider,
      Provider<DiskDatabase> databaseProvider,
      Provider<Storage> storageProvider,
      Provider<RequestListener> downloadServiceProvider,
      Provider<AnalyticsAgent> statsReporterProvider) {
    return new OfflineFileListenerFactory(
        downloadManagerProvider,
        databaseProvider,
        storageProvider,
        downloadServiceProvider,
        statsReporterProvider);
  }

  @Override
  public OfflineFileListenerFactory get() {
    return provideInstance(
        downloadManagerProvider,
        databaseProvider,
        storageProvider,
        downloadServiceProvider,
        statsReporterProvider);
  }

  /**
   * Static entry point with the same effect as the constructor.
   */
  public static OfflineFileListenerFactoryFactory create(
      Provider<DownloadQueueManager> downloadManagerProvider,
      Provider<DiskDatabase> databaseProvider,
      Provider<Storage> storageProvider,
      Provider<RequestListener> downloadServiceProvider,
      Provider<AnalyticsAgent> statsReporterProvider) {
    return new OfflineFileListenerFactoryFactory(downloadManagerProvider, databaseProvider, storageProvider, downloadServiceProvider, statsReporterProvider);
  }
}
