/*
 * Creates StartDownloadFileCommand instances from five providers. get delegates to the static
 * newInstance, which pulls a value from each provider on every call and passes it straight to the
 * constructor. Each command therefore gets whatever the providers return at that moment. create is
 * a static equivalent of the constructor.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;

/**
 * A factory for injecting constructor-injected commands.
 */
public final class StartDownloadFileCommandFactory implements Factory<StartDownloadFileCommand> {
  /**
   * Stored unresolved; no provider is called until get or newInstance runs.
   */
  private final Provider<Storage> storageProvider;
  private final Provider<DownloadQueueManager> downloadQueueProvider;
  private final Provider<EventSink> eventBusProvider;
  private final Provider<DiskDatabase> fileItemsProvider;
  private final Provider<NetworkState> connectivityProvider;

  public StartDownloadFileCommandFactory(Provider<Storage> storageProvider,
                                         Provider<DownloadQueueManager> downloadQueueProvider,
                                         Provider<EventSink> eventBusProvider,
                                         Provider<DiskDatabase> fileItemsProvider,
                                         Provider<NetworkState> connectivityProvider) {
    this.storageProvider = storageProvider;
    this.downloadQueueProvider = downloadQueueProvider;
    this.eventBusProvider = eventBusProvider;
    this.fileItemsProvider = fileItemsProvider;
    this.connectivityProvider = connectivityProvider;
  }

  /**
   * Builds a new command on every call; nothing is cached here.
   */
  @Override
  public StartDownloadFileCommand get() {
    return newInstance(
        storageProvider, downloadQueueProvider, eventBusProvider, fileItemsProvider, connectivityProvider);
  }

  /**
   * Calls each provider's get once per invocation, left to right: storage, download queue, event
   * sink, database, then network state.
   */
  public static StartDownloadFileCommand newInstance(
      Provider<Storage>  storageProvider,
      Provider<DownloadQueueManager>  downloadQueueProvider,
      Provider<EventSink>  eventBusProvider,
      Provider<DiskDatabase>  fileItemsProvider,
      Provider<NetworkState>  connectivityProvider) {
    return new StartDownloadFileCommand(
        storageProvider.get(), 
        downloadQueueProvider.get(), 
        eventBusProvider.get(), 
        fileItemsProvider.get(), 
        connectivityProvider.get());
  }
  /**
   * Equivalent to the constructor with the same arguments; the providers are stored, not called.
   */
  public static StartDownloadFileCommandFactory create(
      Provider<Storage> storageProvider,
      Provider<DownloadQueueManager> downloadQueueProvider,
      Provider<EventSink> eventBusProvider,
      Provider<DiskDatabase> fileItemsProvider,
      Provider<NetworkState> connectivityProvider) {
    return new StartDownloadFileCommandFactory(storageProvider, downloadQueueProvider, eventBusProvider, fileItemsProvider, connectivityProvider);
  }
}
