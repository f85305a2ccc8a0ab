/*
 * Dagger Factory for OfflineFilesSyncOperation that holds providers for the operation's four
 * dependencies. Unlike the listener and syncer factories, provideInstance calls get on each
 * provider immediately. Every get therefore builds a new operation with its dependencies resolved
 * at that moment, rather than deferring them to a later call.
 */
package ru.yandex.blackwolf.offline;

import dagger.internal.Factory;
import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;

public final class OfflineFilesSyncOperationFactory implements Factory<OfflineFilesSyncOperation> {
  private final Provider<DiskDatabase> databaseProvider;

  private final Provider<CredentialsManager> credentialsProvider;

  private final Provider<RemoteRepo> remoteClientProvider;

  private final Provider<OfflineFilesSyncerFactory> syncerFactoryProvider;

  public OfflineFilesSyncOperationFactory(
      Provider<DiskDatabase> databaseProvider,
      Provider<CredentialsManager> credentialsProvider,
      Provider<RemoteRepo> remoteClientProvider,
      Provider<OfflineFilesSyncerFactory> syncerFactoryProvider) {
    this.databaseProvider = databaseProvider;
    this.credentialsProvider = credentialsProvider;
    this.remoteClientProvider = remoteClientProvider;
    this.syncerFactoryProvider = syncerFactoryProvider;
  }

  /**
   * Dependencies are resolved in constructor order: database, credentials, remote client, syncer
   * factory. An exception from any provider stops the build before an operation exists.
   */
  public static OfflineFilesSyncOperation provideInstance(
      Provider<DiskDatabase> databaseProvider,
      Provider<CredentialsManager> credentialsProvider,
      Provider<RemoteRepo> remoteClientProvider,
      Provider<OfflineFilesSyncerFactory> syncerFactoryProvider) {
    return new OfflineFilesSyncOperation(
        databaseProvider.get(),
        credentialsProvider.get(),
        remoteClientProvider.get(),
        syncerFactoryProvider.get());
  }

  @Override
  public OfflineFilesSyncOperation get() {
    return provideInstance(
        databaseProvider,
        credentialsProvider,
        remoteClientProvider,
        syncerFactoryProvider);
  }

  /**
   * Static alternative to the constructor, with the same effect.
   */
  public static OfflineFilesSyncOperationFactory create(
      Provider<DiskDatabase> databaseProvider,
      Provider<CredentialsManager> credentialsProvider,
      Provider<RemoteRepo> remoteClientProvider,
      Provider<OfflineFilesSyncerFactory> syncerFactoryProvider) {
    return new OfflineFilesSyncOperationFactory(databaseProvider, credentialsProvider, remoteClientProvider, syncerFactoryProvider);
  }
}
