/*
 * Dagger factory that builds a SyncMetadataListener around the DownloadQueueManager its provider
 * yields. Nothing is cached here, so each get creates a new listener and, with it, a new
 * Transaction2.
 */
package ru.yandex.blackwolf.offline;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.download.DownloadQueueManager;

public final class OfflineCacheSyncListenerFactory implements Factory<SyncMetadataListener> {
  private final Provider<DownloadQueueManager> downloadManagerProvider;

  public OfflineCacheSyncListenerFactory(Provider<DownloadQueueManager> downloadManagerProvider) {
    this.downloadManagerProvider = downloadManagerProvider;
  }

  @Override
  public SyncMetadataListener get() {
    return newInstance(downloadManagerProvider);
  }

  public static OfflineCacheSyncListenerFactory create(Provider<DownloadQueueManager> downloadManagerProvider) {
    return new OfflineCacheSyncListenerFactory(downloadManagerProvider);
  }

  /**
   * Resolves the provider once and passes the queue to the listener's constructor.
   */
  public static SyncMetadataListener newInstance(Provider<DownloadQueueManager> downloadManager) {
    return new SyncMetadataListener(downloadManager.get());
  }
}
