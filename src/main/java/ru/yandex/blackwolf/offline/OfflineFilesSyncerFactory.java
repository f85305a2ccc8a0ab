/*
 * Creates an OfflineFilesSyncer for a given database cursor, resolving the syncer's six injected
 * collaborators from providers when the syncer is created. The provider field names differ from
 * the types they supply: syncObserverProvider yields the OfflineManager, syncSchedulerProvider the
 * UnmarkedStorageSyncHandler and errorHandlerProvider the OfflinePathCollector.
 */
package ru.yandex.blackwolf.offline;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.fetchfilelist.UnmarkedStorageSyncHandler;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemCursor;

public final class OfflineFilesSyncerFactory {
  private final Provider<DiskDatabase> databaseProvider;

  private final Provider<OfflineFileListenerFactory> listenerFactoryProvider;

  private final Provider<OfflineManager> syncObserverProvider;

  private final Provider<SyncMetadataListener> metadataListenerProvider;

  private final Provider<UnmarkedStorageSyncHandler> syncSchedulerProvider;

  private final Provider<OfflinePathCollector> errorHandlerProvider;

  @Inject
  public OfflineFilesSyncerFactory(
      Provider<DiskDatabase> databaseProvider,
      Provider<OfflineFileListenerFactory> listenerFactoryProvider,
      Provider<OfflineManager> syncObserverProvider,
      Provider<SyncMetadataListener> metadataListenerProvider,
      Provider<UnmarkedStorageSyncHandler> syncSchedulerProvider,
      Provider<OfflinePathCollector> errorHandlerProvider) {
    this.databaseProvider = databaseProvider;
    this.listenerFactoryProvider = listenerFactoryProvider;
    this.syncObserverProvider = syncObserverProvider;
    this.metadataListenerProvider = metadataListenerProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  /**
   * The cursor is passed through without being opened or closed here, and the caller remains
   * responsible for closing it. Each call resolves all six providers again, including a new lookup
   * of the OfflineFileListenerFactory.
   */
  public OfflineFilesSyncer createSyncer(DiskItemCursor cursor) {
    return new OfflineFilesSyncer(
        databaseProvider.get(),
        listenerFactoryProvider.get(),
        syncObserverProvider.get(),
        metadataListenerProvider.get(),
        syncSchedulerProvider.get(),
        errorHandlerProvider.get(),
        cursor);
  }
}
