/*
 * Creates an OfflineFolderSyncer for one offline folder item, resolving the database, listener
 * factory, OfflineManager and metadata listener from providers on every createSyncer call.
 */
package ru.yandex.blackwolf.offline;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.provider.DiskDatabase;

public final class OfflineFolderSyncerFactory {
  private final Provider<DiskDatabase> databaseProvider;

  private final Provider<OfflineFileListenerFactory> listenerFactoryProvider;

  private final Provider<OfflineManager> syncObserverProvider;

  private final Provider<SyncMetadataListener> metadataListenerProvider;

  @Inject
  public OfflineFolderSyncerFactory(
      Provider<DiskDatabase> databaseProvider,
      Provider<OfflineFileListenerFactory> listenerFactoryProvider,
      Provider<OfflineManager> syncObserverProvider,
      Provider<SyncMetadataListener> metadataListenerProvider) {
    this.databaseProvider = databaseProvider;
    this.listenerFactoryProvider = listenerFactoryProvider;
    this.syncObserverProvider = syncObserverProvider;
    this.metadataListenerProvider = metadataListenerProvider;
  }

  /**
   * The item is the offline folder the syncer works on; it is passed last, after the four injected
   * collaborators, matching the syncer constructor.
   */
  public OfflineFolderSyncer createSyncer(DiskFileItem item) {
    return new OfflineFolderSyncer(
        databaseProvider.get(),
        listenerFactoryProvider.get(),
        syncObserverProvider.get(),
        metadataListenerProvider.get(),
        item);
  }
}
