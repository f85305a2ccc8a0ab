/*
 * Builds FetchContentBlockFirstMetaCommand objects for Dagger from eight Providers. The
 * constructor only keeps the Providers, and nothing is resolved until get or createInstance runs.
 * Those forward the Providers to the static create method, which calls get on each one and passes
 * the results to the command's constructor. Every call therefore yields a new command that holds
 * whatever the Providers hand out at that moment.
 */
package ru.yandex.blackwolf.feed;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;

public final class FetchBlockMetaCommandFactory implements Factory {
  private final Provider<RemoteRepo> remoteProvider;
  
  private final Provider<FeedBlockDao> blockProvider;
  
  private final Provider<DiskDatabase> serviceProvider;
  
  private final Provider<RequestListener> commandQueueProvider;
  
  private final Provider<EventSink> dbProvider;
  
  private final Provider<ContentBlockGridPresenter> credentialsProvider;
  
  private final Provider<UserSettings> settingsProvider;
  
  private final Provider<PendingOperationsCache> offlineProvider;
  
  public FetchBlockMetaCommandFactory(Provider<RemoteRepo> remoteProvider, Provider<FeedBlockDao> blockProvider, Provider<DiskDatabase> serviceProvider, Provider<RequestListener> commandQueueProvider, Provider<EventSink> dbProvider, Provider<ContentBlockGridPresenter> credentialsProvider, Provider<UserSettings> settingsProvider, Provider<PendingOperationsCache> offlineProvider) {
    this.remoteProvider = remoteProvider;
    this.blockProvider = blockProvider;
    this.serviceProvider = serviceProvider;
    this.commandQueueProvider = commandQueueProvider;
    this.dbProvider = dbProvider;
    this.credentialsProvider = credentialsProvider;
    this.settingsProvider = settingsProvider;
    this.offlineProvider = offlineProvider;
  }
  
  /**
   * Resolves all eight Providers and passes the values by position, in the order the command
   * constructor declares: RemoteRepo, FeedBlockDao, DiskDatabase, RequestListener, EventSink,
   * ContentBlockGridPresenter, UserSettings, PendingOperationsCache.
   */
  public static FetchContentBlockFirstMetaCommand create(Provider<RemoteRepo> remoteProvider, Provider<FeedBlockDao> blockProvider, Provider<DiskDatabase> serviceProvider, Provider<RequestListener> commandQueueProvider, Provider<EventSink> dbProvider, Provider<ContentBlockGridPresenter> credentialsProvider, Provider<UserSettings> settingsProvider, Provider<PendingOperationsCache> offlineProvider) {
    return new FetchContentBlockFirstMetaCommand(remoteProvider.get(), blockProvider.get(), serviceProvider.get(), commandQueueProvider.get(), dbProvider.get(), credentialsProvider.get(), settingsProvider.get(), offlineProvider.get());
  }
  
  /**
   * Only wraps the Providers; no dependency is created until get runs on the returned factory.
   */
  public static FetchBlockMetaCommandFactory newInstance(Provider<RemoteRepo> remoteProvider, Provider<FeedBlockDao> blockProvider, Provider<DiskDatabase> serviceProvider, Provider<RequestListener> commandQueueProvider, Provider<EventSink> dbProvider, Provider<ContentBlockGridPresenter> credentialsProvider, Provider<UserSettings> settingsProvider, Provider<PendingOperationsCache> offlineProvider) {
    return new FetchBlockMetaCommandFactory(remoteProvider, blockProvider, serviceProvider, commandQueueProvider, dbProvider, credentialsProvider, settingsProvider, offlineProvider);
  }
  
  public FetchContentBlockFirstMetaCommand createInstance() {
    return create(this.remoteProvider, this.blockProvider, this.serviceProvider, this.commandQueueProvider, this.dbProvider, this.credentialsProvider, this.settingsProvider, this.offlineProvider);
  }
  
  /**
   * Raw Factory contract: callers receive Object and must cast it, and each call constructs a new
   * command instead of reusing one.
   */
  @Override
  public Object get() {
    return createInstance();
  }
}
