/*
 * Builds an OfflineFileListener on each call, taking its five collaborators from injected
 * providers at the moment createListener runs; the caller's syncTag is the only argument that is
 * not injected.
 */
package ru.yandex.blackwolf.offline;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class OfflineFileListenerFactory {
  private final Provider<DownloadQueueManager> downloadManagerProvider;

  private final Provider<DiskDatabase> databaseProvider;

  private final Provider<Storage> storageProvider;

  private final Provider<RequestListener> downloadServiceProvider;

  private final Provider<AnalyticsAgent> statsReporterProvider;

  @Inject
  public OfflineFileListenerFactory(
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
   * Each call resolves every provider again, so two listeners share collaborators only if the
   * providers return the same instance. Per-listener state such as hasDownloaded and lastParent is
   * never shared.
   */
  public OfflineFileListener createListener(String syncTag) {
    return new OfflineFileListener(
        downloadManagerProvider.get(),
        databaseProvider.get(),
        storageProvider.get(),
        downloadServiceProvider.get(),
        statsReporterProvider.get(),
        syncTag);
  }
}
