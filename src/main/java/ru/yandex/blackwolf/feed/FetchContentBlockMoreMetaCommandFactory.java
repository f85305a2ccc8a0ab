/*
 * Builds FetchContentBlockMoreMetaCommand objects for Dagger from seven Providers. The constructor
 * stores them unresolved. get and createInstance forward them to the static create method, which
 * calls get on each one and hands the results to the command constructor. Every call therefore
 * produces a new command holding what the Providers return at that moment.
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

public final class FetchContentBlockMoreMetaCommandFactory implements Factory {
  private final Provider<RemoteRepo> remoteProvider;
  
  private final Provider<FeedBlockDao> blockProvider;
  
  private final Provider<EventSink> dbProvider;
  
  private final Provider<RequestListener> commandQueueProvider;
  
  private final Provider<DiskDatabase> serviceProvider;
  
  private final Provider<UserSettings> settingsProvider;
  
  private final Provider<PendingOperationsCache> offlineProvider;
  
  public FetchContentBlockMoreMetaCommandFactory(Provider<RemoteRepo> remoteProvider, Provider<FeedBlockDao> blockProvider, Provider<EventSink> dbProvider, Provider<RequestListener> commandQueueProvider, Provider<DiskDatabase> serviceProvider, Provider<UserSettings> settingsProvider, Provider<PendingOperationsCache> offlineProvider) {
    this.remoteProvider = remoteProvider;
    this.blockProvider = blockProvider;
    this.dbProvider = dbProvider;
    this.commandQueueProvider = commandQueueProvider;
    this.serviceProvider = serviceProvider;
    this.settingsProvider = settingsProvider;
    this.offlineProvider = offlineProvider;
  }
  
  /**
   * The argument order follows the command constructor: RemoteRepo, FeedBlockDao, EventSink,
   * RequestListener, DiskDatabase, UserSettings, PendingOperationsCache. The command passes these
   * on to its superclass in a different order, so matching goes by type, not by position.
   */
  public static FetchContentBlockMoreMetaCommand create(Provider<RemoteRepo> remoteProvider, Provider<FeedBlockDao> blockProvider, Provider<EventSink> dbProvider, Provider<RequestListener> commandQueueProvider, Provider<DiskDatabase> serviceProvider, Provider<UserSettings> settingsProvider, Provider<PendingOperationsCache> offlineProvider) {
    return new FetchContentBlockMoreMetaCommand(remoteProvider.get(), blockProvider.get(), dbProvider.get(), commandQueueProvider.get(), serviceProvider.get(), settingsProvider.get(), offlineProvider.get());
  }
  
  /**
   * Wraps the seven Providers without resolving any of them; resolution waits until get is called
   * on the returned factory.
   */
  public static FetchContentBlockMoreMetaCommandFactory newInstance(Provider<RemoteRepo> remoteProvider, Provider<FeedBlockDao> blockProvider, Provider<EventSink> dbProvider, Provider<RequestListener> commandQueueProvider, Provider<DiskDatabase> serviceProvider, Provider<UserSettings> settingsProvider, Provider<PendingOperationsCache> offlineProvider) {
    return new FetchContentBlockMoreMetaCommandFactory(remoteProvider, blockProvider, dbProvider, commandQueueProvider, serviceProvider, settingsProvider, offlineProvider);
  }
  
  /**
   * Typed form of get, building one command per call.
   */
  public FetchContentBlockMoreMetaCommand createInstance() {
    return create(this.remoteProvider, this.blockProvider, this.dbProvider, this.commandQueueProvider, this.serviceProvider, this.settingsProvider, this.offlineProvider);
  }
  
  /**
   * Raw Factory signature: the command comes back as Object, and a new one is built on every call.
   */
  @Override
  public Object get() {
    return createInstance();
  }
}
