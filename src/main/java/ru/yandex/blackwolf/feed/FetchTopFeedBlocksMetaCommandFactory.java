/*
 * Builds FetchTopFeedBlocksMetaCommand objects for Dagger from nine Providers. The constructor
 * keeps them unresolved. get and createInstance call the static create method, which resolves each
 * Provider once and passes the values to the command constructor. Each call therefore produces a
 * new command, with CredentialsManager and ContentBlockGridPresenter references as the Providers
 * hand them out at that moment.
 */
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

public final class FetchTopFeedBlocksMetaCommandFactory implements Factory {
  private final Provider<RemoteRepo> remoteProvider;
  
  private final Provider<FeedBlockDao> blockProvider;
  
  private final Provider<DiskDatabase> databaseProvider;
  
  private final Provider<EventSink> eventSinkProvider;
  
  private final Provider<RequestListener> commandQueueProvider;
  
  private final Provider<UserSettings> settingsProvider;
  
  private final Provider<PendingOperationsCache> offlineProvider;
  
  private final Provider<CredentialsManager> credentialsManagerProvider;
  
  private final Provider<ContentBlockGridPresenter> gridPresenterProvider;
  
  /**
   * Stores the Providers in the same order as the command constructor's parameters.
   */
  public FetchTopFeedBlocksMetaCommandFactory(Provider<RemoteRepo> remoteProvider, Provider<FeedBlockDao> blockProvider, Provider<DiskDatabase> databaseProvider, Provider<EventSink> eventSinkProvider, Provider<RequestListener> commandQueueProvider, Provider<UserSettings> settingsProvider, Provider<PendingOperationsCache> offlineProvider, Provider<CredentialsManager> credentialsManagerProvider, Provider<ContentBlockGridPresenter> gridPresenterProvider) {
    this.remoteProvider = remoteProvider;
    this.blockProvider = blockProvider;
    this.databaseProvider = databaseProvider;
    this.eventSinkProvider = eventSinkProvider;
    this.commandQueueProvider = commandQueueProvider;
    this.settingsProvider = settingsProvider;
    this.offlineProvider = offlineProvider;
    this.credentialsManagerProvider = credentialsManagerProvider;
    this.gridPresenterProvider = gridPresenterProvider;
  }
  
  /**
   * Argument order: RemoteRepo, FeedBlockDao, DiskDatabase, EventSink, RequestListener,
   * UserSettings, PendingOperationsCache, then CredentialsManager and ContentBlockGridPresenter.
   * The command passes the first seven to its superclass and keeps the last two itself. A new
   * dependency of the base class therefore has to appear both in this list and in the command
   * constructor.
   */
  public static FetchTopFeedBlocksMetaCommand create(Provider<RemoteRepo> remoteProvider, Provider<FeedBlockDao> blockProvider, Provider<DiskDatabase> databaseProvider, Provider<EventSink> eventSinkProvider, Provider<RequestListener> commandQueueProvider, Provider<UserSettings> settingsProvider, Provider<PendingOperationsCache> offlineProvider, Provider<CredentialsManager> credentialsManagerProvider, Provider<ContentBlockGridPresenter> gridPresenterProvider) {
    return new FetchTopFeedBlocksMetaCommand(remoteProvider.get(), blockProvider.get(), databaseProvider.get(), eventSinkProvider.get(), commandQueueProvider.get(), settingsProvider.get(), offlineProvider.get(), credentialsManagerProvider.get(), gridPresenterProvider.get());
  }
  
  /**
   * Wraps the Providers only; no get call happens until the returned factory is used.
   */
  public static FetchTopFeedBlocksMetaCommandFactory newInstance(Provider<RemoteRepo> remoteProvider, Provider<FeedBlockDao> blockProvider, Provider<DiskDatabase> databaseProvider, Provider<EventSink> eventSinkProvider, Provider<RequestListener> commandQueueProvider, Provider<UserSettings> settingsProvider, Provider<PendingOperationsCache> offlineProvider, Provider<CredentialsManager> credentialsManagerProvider, Provider<ContentBlockGridPresenter> gridPresenterProvider) {
    return new FetchTopFeedBlocksMetaCommandFactory(remoteProvider, blockProvider, databaseProvider, eventSinkProvider, commandQueueProvider, settingsProvider, offlineProvider, credentialsManagerProvider, gridPresenterProvider);
  }
  
  /**
   * Typed form of get, building one command per call.
   */
  public FetchTopFeedBlocksMetaCommand createInstance() {
    return create(this.remoteProvider, this.blockProvider, this.databaseProvider, this.eventSinkProvider, this.commandQueueProvider, this.settingsProvider, this.offlineProvider, this.credentialsManagerProvider, this.gridPresenterProvider);
  }
  
  /**
   * Raw Factory signature: it returns Object, so callers cast it, and nothing is cached between
   * calls.
   */
  @Override
  public Object get() {
    return createInstance();
  }
}
