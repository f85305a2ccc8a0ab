package ru.yandex.blackwolf.feed;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;

/**
 * Dagger-style factory for FetchTopFeedBlocksMetaCommand, producing a new command with nine
 * freshly resolved dependencies per get.
 */
public final class FetchTopFeedBlocksMetaCommandFactory implements Factory {
  private final Provider<RemoteRepo> remoteProvider;
  
  private final Provider<FeedBlockDao> blockProvider;
  
  private final Provider<DiskDatabase> serviceProvider;
  
  private final Provider<EventSink> dbProvider;
  
  private final Provider<RequestListener> commandQueueProvider;
  
  private final Provider<UserSettings> settingsProvider;
  
  private final Provider<PendingOperationsCache> offlineProvider;
  
  /**
   * Field names are misleading: credentialsManagerProvider gives the CredentialsManager, while
   * credentialsProvider gives the ContentBlockGridPresenter and dbProvider the EventSink.
   */
  private final Provider<CredentialsManager> credentialsManagerProvider;
  
  private final Provider<ContentBlockGridPresenter> credentialsProvider;
  
  public FetchTopFeedBlocksMetaCommandFactory(Provider<RemoteRepo> remoteProvider, Provider<FeedBlockDao> blockProvider, Provider<DiskDatabase> serviceProvider, Provider<EventSink> dbProvider, Provider<RequestListener> commandQueueProvider, Provider<UserSettings> settingsProvider, Provider<PendingOperationsCache> offlineProvider, Provider<CredentialsManager> credentialsManagerProvider, Provider<ContentBlockGridPresenter> credentialsProvider) {
    this.remoteProvider = remoteProvider;
    this.blockProvider = blockProvider;
    this.serviceProvider = serviceProvider;
    this.dbProvider = dbProvider;
    this.commandQueueProvider = commandQueueProvider;
    this.settingsProvider = settingsProvider;
    this.offlineProvider = offlineProvider;
    this.credentialsManagerProvider = credentialsManagerProvider;
    this.credentialsProvider = credentialsProvider;
  }
  
  /**
   * Order must match the constructor; the seven base-class dependencies come first, then
   * credentials, then the grid presenter.
   */
  public static FetchTopFeedBlocksMetaCommand create(Provider<RemoteRepo> remoteProvider, Provider<FeedBlockDao> blockProvider, Provider<DiskDatabase> serviceProvider, Provider<EventSink> dbProvider, Provider<RequestListener> commandQueueProvider, Provider<UserSettings> settingsProvider, Provider<PendingOperationsCache> offlineProvider, Provider<CredentialsManager> credentialsManagerProvider, Provider<ContentBlockGridPresenter> credentialsProvider) {
    return new FetchTopFeedBlocksMetaCommand(remoteProvider.get(), blockProvider.get(), serviceProvider.get(), dbProvider.get(), commandQueueProvider.get(), settingsProvider.get(), offlineProvider.get(), credentialsManagerProvider.get(), credentialsProvider.get());
  }
  
  public static FetchTopFeedBlocksMetaCommandFactory newInstance(Provider<RemoteRepo> remoteProvider, Provider<FeedBlockDao> blockProvider, Provider<DiskDatabase> serviceProvider, Provider<EventSink> dbProvider, Provider<RequestListener> commandQueueProvider, Provider<UserSettings> settingsProvider, Provider<PendingOperationsCache> offlineProvider, Provider<CredentialsManager> credentialsManagerProvider, Provider<ContentBlockGridPresenter> credentialsProvider) {
    return new FetchTopFeedBlocksMetaCommandFactory(remoteProvider, blockProvider, serviceProvider, dbProvider, commandQueueProvider, settingsProvider, offlineProvider, credentialsManagerProvider, credentialsProvider);
  }
  
  public FetchTopFeedBlocksMetaCommand createInstance() {
    return create(this.remoteProvider, this.blockProvider, this.serviceProvider, this.dbProvider, this.commandQueueProvider, this.settingsProvider, this.offlineProvider, this.credentialsManagerProvider, this.credentialsProvider);
  }
  
  /**
   * Raw Factory; callers cast the Object to FetchTopFeedBlocksMetaCommand.
   */
  @Override
  public Object get() {
    return createInstance();
  }
}
