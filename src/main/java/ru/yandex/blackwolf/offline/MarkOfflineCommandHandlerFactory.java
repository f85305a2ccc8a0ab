/*
 * Dagger factory that holds one provider per dependency of MarkOfflineCommandHandler and builds a
 * handler from them on demand. create wraps the providers in a factory, get hands them to
 * newInstance, and newInstance calls each provider's get once and passes the results to the
 * handler's constructor. No instance is cached here, so every get builds a new handler and asks
 * every provider again.
 */
package ru.yandex.blackwolf.offline;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.notifications.PushRegistrator;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.replication.ContentOperations;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class MarkOfflineCommandHandlerFactory implements Factory<MarkOfflineCommandHandler> {
  /**
   * The ten providers are stored unresolved; no provider is called until get.
   */
  private final Provider<DiskDatabase> fileProvider;
  private final Provider<PushRegistrator> notifier;
  private final Provider<Storage> storage;
  private final Provider<OfflineDirsTable> indexStorage;
  private final Provider<DownloadQueueManager> downloadManager;
  private final Provider<OfflineProgressListener> syncController;
  private final Provider<RequestListener> commandQueue;
  private final Provider<EventSink> settings;
  private final Provider<ContentOperations> replicationManager;
  private final Provider<AnalyticsAgent> statsTracker;

  public MarkOfflineCommandHandlerFactory(Provider<DiskDatabase> fileProvider,
      Provider<PushRegistrator> notifier, Provider<Storage> storage,
      Provider<OfflineDirsTable> indexStorage, Provider<DownloadQueueManager> downloadManager,
      Provider<OfflineProgressListener> syncController, Provider<RequestListener> commandQueue,
      Provider<EventSink> settings, Provider<ContentOperations> replicationManager,
      Provider<AnalyticsAgent> statsTracker) {
    this.fileProvider = fileProvider;
    this.notifier = notifier;
    this.storage = storage;
    this.indexStorage = indexStorage;
    this.downloadManager = downloadManager;
    this.syncController = syncController;
    this.commandQueue = commandQueue;
    this.settings = settings;
    this.replicationManager = replicationManager;
    this.statsTracker = statsTracker;
  }

  @Override
  public MarkOfflineCommandHandler get() {
    // Passes the providers through unchanged, leaving resolution to newInstance.
    return newInstance(fileProvider, notifier, storage, indexStorage, downloadManager,
        syncController, commandQueue, settings, replicationManager, statsTracker);
  }

  /**
   * Static entry point that wraps the ten providers without calling any of them.
   */
  public static MarkOfflineCommandHandlerFactory create(Provider<DiskDatabase> fileProvider,
      Provider<PushRegistrator> notifier, Provider<Storage> storage,
      Provider<OfflineDirsTable> indexStorage, Provider<DownloadQueueManager> downloadManager,
      Provider<OfflineProgressListener> syncController, Provider<RequestListener> commandQueue,
      Provider<EventSink> settings, Provider<ContentOperations> replicationManager,
      Provider<AnalyticsAgent> statsTracker) {
    return new MarkOfflineCommandHandlerFactory(fileProvider, notifier, storage, indexStorage,
        downloadManager, syncController, commandQueue, settings, replicationManager, statsTracker);
  }

  /**
   * Arguments follow the parameter order of the handler's constructor, and each provider is
   * resolved exactly once per call, left to right.
   */
  public static MarkOfflineCommandHandler newInstance(Provider<DiskDatabase> fileProvider,
      Provider<PushRegistrator> notifier, Provider<Storage> storage,
      Provider<OfflineDirsTable> indexStorage, Provider<DownloadQueueManager> downloadManager,
      Provider<OfflineProgressListener> syncController, Provider<RequestListener> commandQueue,
      Provider<EventSink> settings, Provider<ContentOperations> replicationManager,
      Provider<AnalyticsAgent> statsTracker) {
    // If any provider's get throws, no handler is built and the exception passes to the caller.
    return new MarkOfflineCommandHandler(fileProvider.get(), notifier.get(), storage.get(),
        indexStorage.get(), downloadManager.get(), syncController.get(), commandQueue.get(),
        settings.get(), replicationManager.get(), statsTracker.get());
  }
}
