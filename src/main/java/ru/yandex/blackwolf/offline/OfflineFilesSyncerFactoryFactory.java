/*
 * Dagger Factory that yields OfflineFilesSyncerFactory instances from six held providers. The
 * providers are forwarded as Provider objects, so the database, listener factory and handlers are
 * resolved only when createSyncer runs, once per syncer. create builds this factory, and get
 * delegates to provideInstance, which builds a new OfflineFilesSyncerFactory each time.
 */
package ru.yandex.blackwolf.offline;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.yandex.blackwolf.fetchfilelist.UnmarkedStorageSyncHandler;
import ru.yandex.blackwolf.provider.DiskDatabase;

public final class OfflineFilesSyncerFactoryFactory implements Factory<OfflineFilesSyncerFactory> {
  private final Provider<DiskDatabase> databaseProvider;

  private final Provider<OfflineFileListenerFactory> listenerFactoryProvider;

  /**
   * Supplies the OfflineManager despite its name; OfflineFilesSyncerFactory uses the same field
   * names, so the fields map one to one.
   */
  private final Provider<OfflineManager> syncObserverProvider;

  private final Provider<SyncMetadataListener> metadataListenerProvider;

  /**
   * Supplies the UnmarkedStorageSyncHandler.
   */
  private final Provider<UnmarkedStorageSyncHandler> syncSchedulerProvider;

  /**
   * Supplies the OfflinePathCollector.
   */
  private final Provider<OfflinePathCollector> errorHandlerProvider;

  public OfflineFilesSyncerFactoryFactory(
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
   * Parameter order mirrors the OfflineFilesSyncerFactory constructor. No provider is called here,
   * so a binding problem only shows up when a syncer is created.
   */
  public static OfflineFilesSyncerFactory provideInstance(
      Provider<DiskDatabase> databaseProvider,
      Provider<OfflineFileListenerFactory> listenerFactoryProvider,
      Provider<OfflineManager> syncObserverProvider,
      Provider<SyncMetadataListener> metadataListenerProvider,
      Provider<UnmarkedStorageSyncHandler> syncSchedulerProvider,
      Provider<OfflinePathCollector> errorHandlerProvider) {
    return new OfflineFilesSyncerFactory(
        databaseProvider,
        listenerFactoryProvider,
        syncObserverProvider,
        metadataListenerProvider,
        syncSchedulerProvider,
        errorHandlerProvider);
  }

  @Override
  public OfflineFilesSyncerFactory get() {
    return provideInstance(
        databaseProvider,
        listenerFactoryProvider,
        syncObserverProvider,
        metadataListenerProvider,
        syncSchedulerProvider,
        errorHandlerProvider);
  }

  public static OfflineFilesSyncerFactoryFactory create(
      Provider<DiskDatabase> databaseProvider,
      Provider<OfflineFileListenerFactory> listenerFactoryProvider,
      Provider<OfflineManager> syncObserverProvider,
      Provider<SyncMetadataListener> metadataListenerProvider,
      Provider<UnmarkedStorageSyncHandler> syncSchedulerProvider,
      Provider<OfflinePathCollector> errorHandlerProvider) {
    return new OfflineFilesSyncerFactoryFactory(databaseProvider, listenerFactoryProvider, syncObserverProvider, metadataListenerProvider, syncSchedulerProvider, errorHandlerProvider);
  }
}
