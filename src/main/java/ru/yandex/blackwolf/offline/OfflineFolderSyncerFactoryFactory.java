/*
 * Dagger Factory for OfflineFolderSyncerFactory that holds the four providers folder syncers need.
 * It forwards the providers themselves, so each OfflineFolderSyncerFactory resolves them once per
 * created syncer rather than once here.
 */
package ru.yandex.blackwolf.offline;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.yandex.blackwolf.provider.DiskDatabase;

public final class OfflineFolderSyncerFactoryFactory implements Factory<OfflineFolderSyncerFactory> {
  private final Provider<DiskDatabase> databaseProvider;

  private final Provider<OfflineFileListenerFactory> listenerFactoryProvider;

  /**
   * Supplies the OfflineManager, which the folder syncer registers as its first listener.
   */
  private final Provider<OfflineManager> syncObserverProvider;

  private final Provider<SyncMetadataListener> metadataListenerProvider;

  public OfflineFolderSyncerFactoryFactory(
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
   * Static builder used by get; it calls no provider and only passes them along in constructor
   * order.
   */
  public static OfflineFolderSyncerFactory provideInstance(
      Provider<DiskDatabase> databaseProvider,
      Provider<OfflineFileListenerFactory> listenerFactoryProvider,
      Provider<OfflineManager> syncObserverProvider,
      Provider<SyncMetadataListener> metadataListenerProvider) {
    return new OfflineFolderSyncerFactory(
        databaseProvider,
        listenerFactoryProvider,
        syncObserverProvider,
        metadataListenerProvider);
  }

  @Override
  public OfflineFolderSyncerFactory get() {
    return provideInstance(
        databaseProvider,
        listenerFactoryProvider,
        syncObserverProvider,
        metadataListenerProvider);
  }

  /**
   * Static alternative with the same effect as the constructor.
   */
  public static OfflineFolderSyncerFactoryFactory create(
      Provider<DiskDatabase> databaseProvider,
      Provider<OfflineFileListenerFactory> listenerFactoryProvider,
      Provider<OfflineManager> syncObserverProvider,
      Provider<SyncMetadataListener> metadataListenerProvider) {
    return new OfflineFolderSyncerFactoryFactory(databaseProvider, listenerFactoryProvider, syncObserverProvider, metadataListenerProvider);
  }
}
